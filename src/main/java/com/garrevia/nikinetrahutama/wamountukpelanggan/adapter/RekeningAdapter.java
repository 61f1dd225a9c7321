/*
 * Shows a list of Rekening entries in a RecyclerView, one row per entry with its bank, account
 * number and account holder name. The list is kept by reference, so the row count and contents
 * always follow the caller's list. Each ViewHolder looks up its text views once, when it is
 * created, and binding only copies strings into them.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.adapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Rekening;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoApplication;

import java.util.ArrayList;

public class RekeningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; getItemCount and every bind read this list.
     */
    private ArrayList<Rekening> mRekeningArrayList;

    public RekeningAdapter(ArrayList<Rekening> rekenings) {
        mRekeningArrayList = rekenings;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only delegates to the superclass and adds no behaviour.
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rekening, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Reads the entry at position once for each of the three fields, so position must be below the
     * list size.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ((ViewHolder) holder).tvBank.setText(mRekeningArrayList.get(position).getBank());
        ((ViewHolder) holder).tvNomorRekening.setText(mRekeningArrayList.get(position).getNomor_rekening());
        ((ViewHolder) holder).tvAtasNama.setText(mRekeningArrayList.get(position).getAtas_nama());
    }

    @Override
    public int getItemCount() {
        // Follows the current size of the list, so an empty list shows no rows.
        return mRekeningArrayList.size();
    }

    /**
     * The field initializers run after super(itemView) has set itemView, so the lookups find views
     * inside the inflated row.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvBank = itemView.findViewById(R.id.tv_bank);
        private TextView tvNomorRekening = itemView.findViewById(R.id.tv_nomor_rekening);
        private TextView tvAtasNama = itemView.findViewById(R.id.tv_atas_nama);


        private ViewHolder(View itemView) {
            super(itemView);
            // Below JELLY_BEAN, Lato is applied to the three value views and to the two label
            // views tv_nomor_rekening0 and tv_atas_nama0, which are looked up only here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Typeface typeface = ResourcesCompat.getFont(WamoApplication.getInstance(), R.font.lato_light_ttf);
                TextView tv_nomor_rekening0 = itemView.findViewById(R.id.tv_nomor_rekening0);
                TextView tv_atas_nama0 = itemView.findViewById(R.id.tv_atas_nama0);
                tvBank.setTypeface(typeface);
                tv_nomor_rekening0.setTypeface(typeface);
                tvNomorRekening.setTypeface(typeface);
                tv_atas_nama0.setTypeface(typeface);
                tvAtasNama.setTypeface(typeface);
            }
        }
    }
}
