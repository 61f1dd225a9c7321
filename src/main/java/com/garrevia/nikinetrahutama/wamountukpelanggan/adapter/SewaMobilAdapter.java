/*
 * Shows one row per SewaMobilAktif order, with its mode, order number, pickup address and info,
 * destination, formatted cost and car photo. The Context passed to the constructor supplies the
 * label strings, the currency symbol and the server URL, and the list is held by reference. Photos
 * are requested from the shared Volley ImageLoader, whose listener fills img_car.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.SewaMobilAktif;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.VolleySingleton;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class SewaMobilAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Held by reference; the row count and every bind read this list.
     */
    private ArrayList<SewaMobilAktif> mSewaMobils;
    /**
     * Used for string resources only: the mode labels, the currency symbol and the server base
     * URL.
     */
    private Context mContext;

    public SewaMobilAdapter(Context context,ArrayList<SewaMobilAktif> sewaMobils){
        mContext = context;
        mSewaMobils = sewaMobils;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only delegates to the superclass and adds no behaviour.
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sewa_mobil,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Mode "A" shows the sewa_antar label and any other mode shows sewa_harian; the order
        // number line after it prefixes the id with "#".
        if (mSewaMobils.get(position).getMode_sewa().equals("A")){
            ((ViewHolder)holder).tv_tipe_sewa.setText(mContext.getString(R.string.sewa_antar));
        } else {
            ((ViewHolder)holder).tv_tipe_sewa.setText(mContext.getString(R.string.sewa_harian));
        }
        ((ViewHolder)holder).tv_nomor_order.setText("Nomor Order: #"+mSewaMobils.get(position).getId());
        ((ViewHolder)holder).tv_penjemputan.setText(mSewaMobils.get(position).getAlamat_penjemputan());
        ((ViewHolder)holder).tv_info_penjemputan.setText(mSewaMobils.get(position).getInfo_penjemputan());
        ((ViewHolder)holder).tv_tujuan.setText(mSewaMobils.get(position).getAlamat_tujuan());

        // The currency symbol comes from R.string.mata_uang, grouping uses '.' and the decimal
        // separator ',', so 150000 shows as 150.000,00. The fraction digits follow the device
        // locale.
        // The result is then wrapped as "Biaya: ...,-".
        DecimalFormat kursIndonesia = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        // The symbols start from the default locale, and only the currency symbol and the two
        // separators are replaced; a new formatter and symbol set are built on every bind.
        DecimalFormatSymbols formatRp = new DecimalFormatSymbols();
        formatRp.setCurrencySymbol(mContext.getString(R.string.mata_uang));
        formatRp.setGroupingSeparator('.');
        formatRp.setDecimalSeparator(',');
        // Set after all three changes so that the formatter uses the replaced symbols.
        kursIndonesia.setDecimalFormatSymbols(formatRp);
        ((ViewHolder)holder).tv_biaya.setText(String.format("Biaya: %s,-",kursIndonesia.format(mSewaMobils.get(position).getTotal_biaya())));

        // A null foto_tipe ends the URL in "null" and loading is skipped; img_car then shows the
        // placeholder, not a recycled row's image. Only spaces are escaped, as %20.
        String url = mContext.getString(R.string.url_server) +"/"+ mSewaMobils.get(position).getDataMobil().getFoto_tipe();
        // The check ignores case, so a file name ending in "NULL" or "Null" also skips loading.
        if (!url.toLowerCase().endsWith("null")){
            url = url.replaceAll(" ", "%20");
            ImageLoader mImageLoader = VolleySingleton.getInstance().getImageLoader();
            // The listener shows ic_wamobaru while the image loads and if it fails; the returned
            // container is not kept.
            mImageLoader.get(url, ImageLoader.getImageListener(((ViewHolder)holder).img_car, R.mipmap.ic_wamobaru, R.mipmap.ic_wamobaru));
        } else {
            ((ViewHolder)holder).img_car.setImageResource(R.mipmap.ic_wamobaru);
        }

    }

    @Override
    public int getItemCount() {
        return mSewaMobils.size();
    }

    /**
     * The field initializers run after super(itemView) has set itemView, so every lookup searches
     * the inflated item_sewa_mobil row.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_tipe_sewa = itemView.findViewById(R.id.tv_tipe_sewa);
        private TextView tv_penjemputan = itemView.findViewById(R.id.tv_penjemputan);
        private TextView tv_info_penjemputan = itemView.findViewById(R.id.tv_info_penjemputan);
        private TextView tv_tujuan = itemView.findViewById(R.id.tv_tujuan);
        private TextView tv_biaya = itemView.findViewById(R.id.tv_biaya);
        private TextView tv_nomor_order = itemView.findViewById(R.id.tv_nomor_order);
        private ImageView img_car = itemView.findViewById(R.id.img_car);

        private ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
