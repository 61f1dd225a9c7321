/*
 * Shows a fixed title and message in a custom layout with no visible action buttons. newInstance
 * stores the two strings as arguments and onCreate reads them back. onCreateDialog puts them into
 * the layout's text views, and onStart hides the positive and negative buttons of the built
 * AlertDialog.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrevia.nikinetrahutama.wamountukpelanggan.R;

public class WamoDialog extends DialogFragment {
    private static final String ARG_JUDUL = "JUDUL";
    private static final String ARG_KONTEN = "KONTEN";


    private String mJudul;
    private String mKonten;

    /**
     * Either string may be null; TextView.setText then shows empty text.
     */
    public static WamoDialog newInstance(String judul, String konten) {
        WamoDialog wamoDialog = new WamoDialog();
        Bundle args = new Bundle();
        args.putString(ARG_JUDUL,judul);
        args.putString(ARG_KONTEN,konten);
        wamoDialog.setArguments(args);
        return wamoDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and the title and content appear empty.
        if (getArguments() != null) {
            mJudul = getArguments().getString(ARG_JUDUL);
            mKonten = getArguments().getString(ARG_KONTEN);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The buttons can only be fetched once super.onStart has shown the dialog, which is why
        // hiding them happens here and not in onCreateDialog.
        AlertDialog d = (AlertDialog)getDialog();
        if(d != null)
        {
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setVisibility(View.GONE);
            Button negatif = d.getButton(Dialog.BUTTON_NEGATIVE);
            negatif.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_wamo,null);

        TextView judul_dialog = rootView.findViewById(R.id.judul_dialog);
        judul_dialog.setText(mJudul);

        TextView tv_konten = rootView.findViewById(R.id.tv_konten);
        tv_konten.setText(mKonten);

        builder.setView(rootView)
                .setCancelable(false);
        // The lato_light font is loaded and applied to both texts only below API 16 (JELLY_BEAN);
        // on later versions the layout's own styling stays.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            Typeface typeface = ResourcesCompat.getFont(getActivity(),R.font.lato_light_ttf);
            judul_dialog.setTypeface(typeface);
            tv_konten.setTypeface(typeface);
        }

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
