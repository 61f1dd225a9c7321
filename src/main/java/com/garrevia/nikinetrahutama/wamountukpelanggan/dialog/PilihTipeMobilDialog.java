/*
 * Shows a dialog where the renter picks a car type from a list that a background service
 * downloads. newInstance stores the arguments and onCreate reads them back. onCreateDialog builds
 * a spinner over the shared mobils list, and onStart sends the arguments to WamoService with a
 * result receiver and disables the pilih button. onReceiveResult either refills mobils and enables
 * the button, or, on an error or an empty list, tells the host through onTidakAdaMobilTerdekat and
 * dismisses. Pressing pilih hands the selected Mobil to the host's onTipeMobilKepilih.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.adapter.TipeMobilAdapter;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Mobil;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.VolleySingleton;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.ServiceResultReceiver;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.WamoService;

import java.util.ArrayList;

public class PilihTipeMobilDialog extends DialogFragment implements ServiceResultReceiver.Receiver {
    private static final String ARG_LAT = "lat";
    private static final String ARG_LNG = "lng";
    private static final String ARG_ID_RENTAL_KEPILIH = "id_rental_kepilih";
    private static final String ARG_TIPE_SEWA = "tipe_sewa";
    /**
     * The host activity, cast in onAttach; every outcome of the dialog is reported through it.
     */
    private OnTipeMobilKepilihListener mCallBack;
    /**
     * The same list object the adapter displays; onReceiveResult changes it in place and notifies
     * the adapter, so it must not be reassigned after onCreateDialog.
     */
    private ArrayList<Mobil> mobils = new ArrayList<>();
    private TipeMobilAdapter tipeMobilAdapter;
    private ContentLoadingProgressBar pb_cls;
    private Button positiveButton;

    private int m_user_id;
    private int m_android_id;
    private double mlat;
    private double mlng;
    private String tipeSewaMobil;
    private int m_id_rental_kepilih;
    private String m_waktu_awal;
    private String m_waktu_akhir;

    /**
     * The currently selected type. It starts as an empty Mobil, so pilih sends that empty object
     * if no spinner selection has been reported.
     */
    private Mobil mobil;

    public interface OnTipeMobilKepilihListener{
        void onTidakAdaMobilTerdekat();

        void onTipeMobilKepilih(Mobil mobil);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);;
        try {
            // The host must implement OnTipeMobilKepilihListener; otherwise attaching fails with a
            // ClassCastException that names the context.
            mCallBack = (PilihTipeMobilDialog.OnTipeMobilKepilihListener) context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString() + " must implement OnTipeMobilKepilihListener");
        }
    }

    /**
     * Variant without a time range: WAKTU_AWAL and WAKTU_AKHIR are absent, so onCreate reads them
     * as null and onStart forwards the nulls.
     */
    public static PilihTipeMobilDialog newInstance(int user_id, int android_id, double lat, double lng, int id_rental_kepilih, String tipe_sewa) {
        PilihTipeMobilDialog pilihTipeMobilDialog = new PilihTipeMobilDialog();
        Bundle args = new Bundle();
        args.putInt(WamoVariables.USER_ID,user_id);
        args.putInt(WamoVariables.ANDROID_PENYEWA,android_id);
        args.putDouble(ARG_LAT, lat);
        args.putDouble(ARG_LNG, lng);
        args.putInt(ARG_ID_RENTAL_KEPILIH,id_rental_kepilih);
        args.putString(ARG_TIPE_SEWA,tipe_sewa);
        pilihTipeMobilDialog.setArguments(args);
        return pilihTipeMobilDialog;
    }

    /**
     * Same arguments plus the start and end times, which onStart passes to the service unchanged.
     */
    public static PilihTipeMobilDialog newInstance(int user_id, int android_id, double lat, double lng, int id_rental_kepilih, String tipe_sewa, String waktu_awal, String waktu_akhir) {
        PilihTipeMobilDialog pilihTipeMobilDialog = new PilihTipeMobilDialog();
        Bundle args = new Bundle();
        args.putInt(WamoVariables.USER_ID,user_id);
        args.putInt(WamoVariables.ANDROID_PENYEWA,android_id);
        args.putDouble(ARG_LAT, lat);
        args.putDouble(ARG_LNG, lng);
        args.putInt(ARG_ID_RENTAL_KEPILIH,id_rental_kepilih);
        args.putString(ARG_TIPE_SEWA,tipe_sewa);
        args.putString(WamoVariables.WAKTU_AWAL,waktu_awal);
        args.putString(WamoVariables.WAKTU_AKHIR,waktu_akhir);
        pilihTipeMobilDialog.setArguments(args);
        return pilihTipeMobilDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog, so the adapter built there wraps this fresh list.
        mobils = new ArrayList<>();
        m_id_rental_kepilih = 0;
        if (getArguments() != null) {
            m_user_id = getArguments().getInt(WamoVariables.USER_ID,0);
            m_android_id = getArguments().getInt(WamoVariables.ANDROID_PENYEWA,0);
            mlat = getArguments().getDouble(ARG_LAT);
            mlng = getArguments().getDouble(ARG_LNG);
            // onStart calls equals on this value, so the dialog needs arguments from newInstance
            // with a non-null tipe_sewa.
            tipeSewaMobil = getArguments().getString(ARG_TIPE_SEWA);
            m_id_rental_kepilih = getArguments().getInt(ARG_ID_RENTAL_KEPILIH, 0);
            m_waktu_awal = getArguments().getString(WamoVariables.WAKTU_AWAL);
            m_waktu_akhir = getArguments().getString(WamoVariables.WAKTU_AKHIR);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The no-argument Handler binds to the looper of the thread running onStart; the receiver
        // goes to the service under receiverTag, and its results arrive in onReceiveResult.
        ServiceResultReceiver mReceiver = new ServiceResultReceiver(new Handler());
        mReceiver.setReceiver(PilihTipeMobilDialog.this);

        Bundle bundle = new Bundle();
        // These literal keys are what the service receives, separate from the ARG_ constants used
        // for this fragment's own arguments.
        bundle.putInt("m_id_rental_kepilih",m_id_rental_kepilih);
        bundle.putInt(WamoVariables.USER_ID,m_user_id);
        bundle.putInt(WamoVariables.ANDROID_PENYEWA,m_android_id);
        bundle.putDouble("lat", mlat);
        bundle.putDouble("lng", mlng);
        // Only the antar and harian types are forwarded, both under the key antar; any other value
        // leaves that key unset.
        if (tipeSewaMobil.equals(WamoVariables.TIPE_SEWA_ANTAR)){
            bundle.putString("antar",tipeSewaMobil);
        } else if (tipeSewaMobil.equals(WamoVariables.TIPE_SEWA_HARIAN)) {
            bundle.putString("antar",tipeSewaMobil);
        }
        bundle.putString(WamoVariables.WAKTU_AWAL,m_waktu_awal);
        bundle.putString(WamoVariables.WAKTU_AKHIR,m_waktu_akhir);
        bundle.putParcelable("receiverTag", mReceiver);

        Intent intent = new Intent(getActivity(), WamoService.class);
        intent.setAction(WamoVariables.DOWNLOAD_TIPE_MOBIL);
        intent.putExtras(bundle);
        // onStart runs each time the dialog becomes visible again, so the service is started anew
        // and the list is reloaded each time.
        getActivity().startService(intent);

        // super.onStart has already shown the dialog, so its buttons exist here; pilih stays
        // disabled until a successful result arrives.
        AlertDialog d = (AlertDialog)getDialog();
        if(d != null)
        {
            positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setEnabled(false);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.pilih_tipe_mobil,null);

        pb_cls = rootView.findViewById(R.id.pb_cls);

        Spinner spTo = rootView.findViewById(R.id.spTo);

        tipeMobilAdapter = new TipeMobilAdapter(getActivity(), R.layout.item_tipe_mobil, mobils);
        tipeMobilAdapter.setDropDownViewResource(R.layout.item_tipe_mobil);
        spTo.setAdapter(tipeMobilAdapter);
        mobil = new Mobil();

        spTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Avoids reading from an empty adapter.
                if (tipeMobilAdapter.getCount()>0) {
                    mobil = tipeMobilAdapter.getItem(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        builder.setView(rootView)
                .setPositiveButton("pilih", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Passes whatever mobil currently holds, which may be the empty default.
                        mCallBack.onTipeMobilKepilih(mobil);
                        PilihTipeMobilDialog.this.getDialog().dismiss();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        PilihTipeMobilDialog.this.getDialog().dismiss();
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with the same action string the service was started
        // with.
        VolleySingleton.getInstance().cancelPendingRequests(WamoVariables.DOWNLOAD_TIPE_MOBIL);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Only the DOWNLOAD_TIPE_MOBIL action is handled; any other action falls through the
        // switch.
        String action = resultData.getString(WamoVariables.ACTION, null);
        switch (action) {
            case WamoVariables.DOWNLOAD_TIPE_MOBIL:
                // Cleared first so each result replaces the previous list instead of extending it.
                mobils.clear();
                // ERROR_RESULT and ERROR_RESPONSE lead to the same outcome: the host hears that no
                // nearby car exists, and the dialog closes with the progress bar still showing.
                if (resultData.getBoolean(WamoVariables.ERROR_RESULT)) {
                    mCallBack.onTidakAdaMobilTerdekat();
                    dismiss();
                } else if (resultData.getBoolean(WamoVariables.ERROR_RESPONSE)) {
                    mCallBack.onTidakAdaMobilTerdekat();
                    dismiss();
                } else {
                    ArrayList<Mobil> data = (ArrayList<Mobil>) resultData.getSerializable(WamoVariables.DATA);
                    // A null list adds nothing and skips the no-car callback, leaving an empty
                    // spinner with pilih enabled. An empty list reports no car and dismisses, yet
                    // still goes on to hide the progress bar and enable the button.
                    if (data != null){
                        if (data.size()>0){
                            for (Mobil mobil: data){
                                mobils.add(mobil);
                            }
                        } else {
                            mCallBack.onTidakAdaMobilTerdekat();
                            dismiss();
                        }
                    }
                    pb_cls.setVisibility(View.GONE);
                    positiveButton.setEnabled(true);
                }
                // Runs after every result, errors included, so the spinner reflects the cleared
                // list.
                tipeMobilAdapter.notifyDataSetChanged();
                break;
        }
    }
    /**
     * Shows a non-cancelable alert whose Oke button reports a null Mobil to the host and also
     * dismisses this dialog.
     */
    private void TampilkanAlertDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setPositiveButton("Oke", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mCallBack.onTipeMobilKepilih(null);
                        dismiss();
                    }
                })
                .setTitle(title)
                .setIcon(R.mipmap.ic_wamobaru);

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
