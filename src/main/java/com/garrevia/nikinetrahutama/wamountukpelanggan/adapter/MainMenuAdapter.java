/*
 * Backs a fixed grid of six menu cells, each showing a title and an icon picked by its position. A
 * click on a cell sends a WamoVariables type string to the listener. That listener is the Context
 * passed to the constructor, so the hosting screen must implement OnMainMenuListener. Titles are
 * read through WamoApplication on every getView call. A recycled cell is refilled completely: its
 * text, its click handler and its icon.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoApplication;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;

public class MainMenuAdapter extends BaseAdapter {
    /**
     * The hosting context seen as a listener; it is set once in the constructor and called from
     * every cell's click handler.
     */
    private OnMainMenuListener mMainMenuListener;

    public MainMenuAdapter(Context context){
        // The cast throws ClassCastException when the context does not implement
        // OnMainMenuListener, so the adapter can only be built by a screen that does.
        mMainMenuListener = (OnMainMenuListener) context;
    }

    @Override
    public int getCount() {
        // Fixed at six to match the six titles in mJudul and the six icon branches; a larger count
        // would index past the end of mJudul.
        return 6;
    }

    @Override
    public Object getItem(int i) {
        // Cells carry no data object; what a cell shows comes from its position alone, and every
        // cell reports id 0.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // The order of this array sets each position's title: index 0 gets the first string and
        // index 5 the last.
        String[] mJudul = {  WamoApplication.getInstance().getString(R.string.sewa_antar),
                WamoApplication.getInstance().getString(R.string.sewa_harian),
                WamoApplication.getInstance().getString(R.string.sewa_lepas_kunci),
                WamoApplication.getInstance().getString(R.string.bus_wamo),
                WamoApplication.getInstance().getString(R.string.travel_wamo),
                WamoApplication.getInstance().getString(R.string.truck_wamo)};

        // Inflates only when the grid has no recycled view to reuse; a reused view keeps its old
        // text and icon until they are overwritten below.
        if (convertView == null){
            convertView = LayoutInflater.from(WamoApplication.getInstance()).inflate(R.layout.main_menu_item,viewGroup,false);
        }

        TextView textView = convertView.findViewById(R.id.grid_text);
        ImageView imageView = convertView.findViewById(R.id.logoMenu);
        textView.setText(mJudul[position]);

        // Lato is applied only on API levels below JELLY_BEAN; newer devices keep the typeface
        // from the layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            Typeface typeface = ResourcesCompat.getFont(WamoApplication.getInstance(), R.font.lato_light_ttf);
            textView.setTypeface(typeface);
        }

        // A new listener is set on every bind, so a recycled view no longer uses the position it
        // captured before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions 0 and 1 each send their own type; position 2 and every later position
                // send TIPE_KOSONG.
                if (position == 0){
                    mMainMenuListener.onMenuClicked(WamoVariables.TIPE_SEWA_ANTAR);
                } else if (position == 1){
                    mMainMenuListener.onMenuClicked(WamoVariables.TIPE_SEWA_HARIAN);
                } else if (position == 2){
                    mMainMenuListener.onMenuClicked(WamoVariables.TIPE_KOSONG);
                } else {
                    mMainMenuListener.onMenuClicked(WamoVariables.TIPE_KOSONG);
                }
            }
        });

        // Each position from 0 to 5 has its own icon, which covers the full count of six.
        if (position == 0){
            imageView.setImageResource(R.drawable.ic_sewa_antar);
        } else if (position == 1){
            imageView.setImageResource(R.drawable.ic_sewa_harian);
        } else if (position == 2){
            imageView.setImageResource(R.drawable.ic_lepas_kunci);
        } else if (position == 3){
            imageView.setImageResource(R.drawable.ic_bus_wamo);
        } else if (position == 4){
            imageView.setImageResource(R.drawable.ic_travel_wamo);
        } else if (position == 5){
            imageView.setImageResource(R.drawable.ic_truck_wamo);
        }


        return convertView;
    }

    /**
     * Implemented by the hosting context; it receives the WamoVariables type string for the
     * clicked cell.
     */
    public interface OnMainMenuListener{
        void onMenuClicked(String menu);
    }
}
