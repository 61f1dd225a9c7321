/*
 * Fills one row per SewaMobilAktif entry, showing car type, rental name and address, mode,
 * confirmation state, start and end times, cost and a photo of the car type. Photos load through
 * the shared Volley ImageLoader. Each holder keeps the container of its last request, and the next
 * bind cancels it before starting another. A layout-change listener hides the row's progress bar
 * once the image view has a drawable. The detail button starts a screen by action string and
 * passes the entry and its car data as extras.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.SewaMobilAktif;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.VolleySingleton;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoApplication;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;

import java.util.ArrayList;

public class SewaHarianAktifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; getItemCount and every bind read this same list.
     */
    private ArrayList<SewaMobilAktif> mSewaMobilAktifArrayList;

    public SewaHarianAktifAdapter(ArrayList<SewaMobilAktif> rentalCarList) {
        mSewaMobilAktifArrayList = rentalCarList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sewa_harian_aktif, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Binding is skipped only when the list is empty; otherwise position must still be a valid
        // index into it.
        if (mSewaMobilAktifArrayList.size()>0){
            ((ViewHolder) holder).mTvTipe.setText(String.valueOf(mSewaMobilAktifArrayList.get(position).getDataMobil().getNama_tipe()));

            ((ViewHolder) holder).mTvRental.setText(String.valueOf(mSewaMobilAktifArrayList.get(position).getRental().getNama()));

            ((ViewHolder) holder).mTvAlamatRental.setText(String.valueOf(mSewaMobilAktifArrayList.get(position).getRental().getAlamat_rental()));

            // Mode "A" shows the sewa_antar label, and any other mode shows sewa_harian, so the
            // comparison is exact and case-sensitive.
            if(mSewaMobilAktifArrayList.get(position).getMode_sewa().equals("A")){
                ((ViewHolder) holder).mTvModeSewa.setText( WamoApplication.getInstance().getString(R.string.sewa_antar));
            } else {
                ((ViewHolder) holder).mTvModeSewa.setText( WamoApplication.getInstance().getString(R.string.sewa_harian));
            }

            // confirmed == 1 shows "Terkonfirmasi"; any other value the layout's waiting text, so a
            // recycled holder does not keep its earlier label.
            if(mSewaMobilAktifArrayList.get(position).getConfirmed() == 1){
                ((ViewHolder) holder).mTvKonfirmasi.setText("Terkonfirmasi");
            } else {
                ((ViewHolder) holder).mTvKonfirmasi.setText("Menunggu konfirmasi");
            }

            ((ViewHolder) holder).mTvTanggalPemesanan.setText(String.valueOf(mSewaMobilAktifArrayList.get(position).getWaktu_awal()));

            ((ViewHolder) holder).mTvTanggalPengembalian.setText(String.valueOf(mSewaMobilAktifArrayList.get(position).getWaktu_akhir()));

            ((ViewHolder) holder).mTvBiaya.setText("IDR. "+mSewaMobilAktifArrayList.get(position).getTotal_biaya());

            // Joins the server base URL from resources, a slash and the car type's photo file
            // name; a null file name becomes the text "null".
            String url = WamoApplication.getInstance().getString(R.string.url_server) +"/"+ mSewaMobilAktifArrayList.get(position).getDataMobil().getFoto_tipe();

            // A request still pending for the rental that this holder showed before is dropped, so
            // its photo does not land here.
            if (((ViewHolder) holder).mFotoTipe != null) {
                ((ViewHolder) holder).mFotoTipe.cancelRequest();
            }
            // Case-insensitive, so any file name ending in "null" also skips loading. The
            // placeholder is then shown and the progress bar hidden at once.
            if (!url.toLowerCase().endsWith("null")){
                // Only spaces are percent-encoded; every other character is left as it is.
                url = url.replaceAll(" ", "%20");
                // The listener shows ic_wamobaru while the image loads and if it fails. The
                // returned container is stored in the holder so the cancel above can reach it on
                // the next bind.
                ImageLoader mImageLoader = VolleySingleton.getInstance().getImageLoader();
                ((ViewHolder) holder).mFotoTipe = mImageLoader.get(url, ImageLoader.getImageListener(((ViewHolder) holder).mImgTipe, R.mipmap.ic_wamobaru, R.mipmap.ic_wamobaru));
            } else {
                ((ViewHolder) holder).mImgTipe.setImageResource(R.mipmap.ic_wamobaru);
                ((ViewHolder) holder).mPbImgTipe.setVisibility(View.GONE);
            }

            ((ViewHolder) holder).mBtnDetail.setOnClickListener(new View.OnClickListener() {
                // The position used here is the one captured at bind time; a rebind replaces this
                // listener with one for the new row.
                @Override
                public void onClick(View v) {

                    // The intent names only an action, so the system resolves whichever activity
                    // is registered for WamoVariables.DETAIL_SEWA_ACTIVITY.
                    Intent intent = new Intent(WamoVariables.DETAIL_SEWA_ACTIVITY);
                    // The mode value tells the detail screen that it is showing an active daily
                    // rental.
                    intent.putExtra(WamoVariables.MODE_TAMPILAN,"SEWA_HARIAN_AKTIF");
                    intent.putExtra("sewaHarian", mSewaMobilAktifArrayList.get(position));
                    intent.putExtra("mobil",mSewaMobilAktifArrayList.get(position).getDataMobil());
                    v.getContext().startActivity(intent);
                }
            });

        }


    }

    @Override
    public int getItemCount() {
        // Follows the size of the list, so an empty list shows no rows and onBindViewHolder is not
        // called.
        return mSewaMobilAktifArrayList.size();
    }

    /**
     * Holds the views of one row, looked up once in the constructor, together with that row's
     * pending image request.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgTipe;
        private TextView mTvTipe;
        private TextView mTvRental;
        private TextView mTvAlamatRental;
        private TextView mTvModeSewa;
        private TextView mTvTanggalPemesanan;
        private TextView mTvTanggalPengembalian;
        private TextView mTvBiaya;
        private TextView mTvKonfirmasi;
        private Button mBtnDetail;
        private ContentLoadingProgressBar mPbImgTipe;
        /**
         * Null until the first photo request; after that it holds the latest request so a rebind
         * can cancel it.
         */
        private ImageLoader.ImageContainer mFotoTipe;


        private ViewHolder(View itemView) {
            super(itemView);
            mImgTipe = itemView.findViewById(R.id.img_tipe);
            mTvTipe = itemView.findViewById(R.id.tv_tipe);
            mTvRental = itemView.findViewById(R.id.tv_rental);
            mTvAlamatRental = itemView.findViewById(R.id.tv_alamat_rental);
            mTvModeSewa = itemView.findViewById(R.id.tv_mode_sewa);
            mTvTanggalPemesanan = itemView.findViewById(R.id.tv_tanggal_pemesanan);
            mTvTanggalPengembalian = itemView.findViewById(R.id.tv_tanggal_pengembalian);
            mTvBiaya = itemView.findViewById(R.id.tv_biaya);
            mTvKonfirmasi = itemView.findViewById(R.id.tv_konfirmasi);

            mBtnDetail = itemView.findViewById(R.id.btn_detail);
            mPbImgTipe = itemView.findViewById(R.id.pb_img_tipe);

            // Any layout change that happens after a drawable is set, whether the placeholder or
            // the loaded photo, hides the progress bar; this adapter never makes it visible again.
            mImgTipe.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int leftWas, int topWas, int rightWas, int bottomWas) {
                    if (mImgTipe.getDrawable() != null)
                        mPbImgTipe.setVisibility(View.GONE);
                }
            });

            // Below JELLY_BEAN, Lato is applied to the value views, to four label views that are
            // looked up only here, and to the detail button.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                Typeface typeface = ResourcesCompat.getFont(WamoApplication.getInstance(), R.font.lato_light_ttf);
                TextView tvRental0 = itemView.findViewById(R.id.tv_rental0);
                TextView tv_alamat_rental0 = itemView.findViewById(R.id.tv_alamat_rental0);
                TextView tv_tanggal_pemesanan0 = itemView.findViewById(R.id.tv_tanggal_pemesanan0);
                TextView tv_tanggal_pengembalian0 = itemView.findViewById(R.id.tv_tanggal_pengembalian0);
                mTvKonfirmasi.setTypeface(typeface);
                mTvBiaya.setTypeface(typeface);
                mTvTipe.setTypeface(typeface);
                mTvModeSewa.setTypeface(typeface);
                tvRental0.setTypeface(typeface);
                mTvRental.setTypeface(typeface);
                tv_alamat_rental0.setTypeface(typeface);
                mTvAlamatRental.setTypeface(typeface);
                tv_tanggal_pemesanan0.setTypeface(typeface);
                mTvTanggalPemesanan.setTypeface(typeface);
                tv_tanggal_pengembalian0.setTypeface(typeface);
                mTvTanggalPengembalian.setTypeface(typeface);
                mBtnDetail.setTypeface(typeface);
            }
        }
    }
}
