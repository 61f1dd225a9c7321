/*
 * Shows car types as list or drop-down rows, each with a name, a remote picture and a loading
 * spinner, backed by an ArrayList of Mobil. Each getView inflates item_tipe_mobil, fills in the
 * type name, and asks the shared Volley image loader for a picture whose URL is built from the
 * server base and the item's photo path. The progress bar goes away once the image view holds a
 * drawable, or right away when there is no photo.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Mobil;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.VolleySingleton;

import java.util.ArrayList;

public class TipeMobilAdapter extends ArrayAdapter<Mobil> {
    /**
     * Kept next to the list handed to super, so getItem and getView read the caller's list
     * directly.
     */
    private Context mContext;
    private ArrayList<Mobil> mMobils;

    public TipeMobilAdapter(Context context, int textViewResourceId,
                            ArrayList<Mobil> carBrandss) {
        super(context, textViewResourceId, carBrandss);
        mContext=context;
        mMobils=carBrandss;
    }

    @Nullable
    @Override
    public Mobil getItem(int position) {
        return mMobils.get(position);
    }

    @SuppressLint({"ViewHolder", "InflateParams"}) @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call with no parent, which the lint suppressions on
        // getView cover.
        View row=inflater.inflate(R.layout.item_tipe_mobil, null);
        final ContentLoadingProgressBar pbiCb=(ContentLoadingProgressBar)row.findViewById(R.id.pbiCb);
        TextView tvCb=(TextView)row.findViewById(R.id.tvCb);
        final ImageView imgCb=(ImageView)row.findViewById(R.id.imgCb);

        // hide the progress bar once the image has been set
        imgCb.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // The bar is hidden only once a drawable is present; layout changes before the
                // image arrives leave it showing.
                if(imgCb.getDrawable()!=null) pbiCb.setVisibility(View.GONE);
            }
        });

        tvCb.setText(mMobils.get(position).getNama_tipe());

        // A null photo path is concatenated as the text "null", giving base + "/null", which the
        // check below treats as having no photo.
        String url = getContext().getString(R.string.url_server) + "/" +
                mMobils.get(position).getFoto_tipe();

        if (!url.toLowerCase().endsWith("null")) {
            // Spaces are percent-encoded, so a path like "foto mobil.jpg" becomes
            // "foto%20mobil.jpg". Other characters are left as they are.
            url = url.replaceAll(" ", "%20");
            ImageLoader mImageLoader = VolleySingleton.getInstance()
                    .getImageLoader();
            // The same mipmap is both the placeholder and the error image, so a failed load still
            // shows an icon.
            ImageLoader.ImageListener imageListener = ImageLoader
                    .getImageListener(imgCb, R.mipmap.ic_wamobaru, R.mipmap.ic_wamobaru);
            mImageLoader.get(url, imageListener);
        }else pbiCb.setVisibility(View.GONE);

        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // Drop-down rows reuse getView, so they look the same as the closed view.
        return getView(position, convertView, parent);
    }
}
