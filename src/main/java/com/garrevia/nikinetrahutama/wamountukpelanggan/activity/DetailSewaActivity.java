/*
 * Shows one car rental order, built from the order and car objects passed as intent extras, and
 * lets the customer either submit it as a new order or, for an active unconfirmed order, see the
 * down payment due and the bank accounts to pay into. onCreate fills the views once, and onResume
 * then picks which of the order button, the down payment text and the account list are visible,
 * based on the display mode read in onCreate. A tap on the button starts WamoService with a result
 * receiver, and the service's answer arrives in onReceiveResult, which replaces the wait dialog
 * with an alert. Only the success alert sets result 204 and closes the screen; leaving by back or
 * the up arrow reports 203.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.adapter.RekeningAdapter;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.AndroidDeviceTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.RekeningTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.UserTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.dialog.WamoDialog;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Mobil;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Rekening;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.SewaMobilAktif;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.VolleySingleton;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoPreferenceManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.ServiceResultReceiver;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.WamoService;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class DetailSewaActivity extends AppCompatActivity implements View.OnClickListener    , ServiceResultReceiver.Receiver {
    private SewaMobilAktif sewaMobil;
    private Mobil mobil;
    /**
     * Display mode from the extras: "SEWA_HARIAN_BARU" shows the order button, while
     * "SEWA_HARIAN_AKTIF" hides it and may show payment details instead. onResume compares it with
     * equals, so it has to be set before the activity resumes.
     */
    private String mode_tampilan;
    private Button btn_order_baru;
    /**
     * Tag passed to TampilkanAlertDialog to mark the order-accepted alert, the only alert whose
     * button does more than close it.
     */
    private static final int AD_ORDER = 1;
    /**
     * Result codes returned to the caller: 203 when the user leaves by back or up, 204 after the
     * server accepted the order and the user confirmed the alert.
     */
    private static final int DETAIL_SEWA_HARIAN_BARU_CANCEL = 203;
    private static final int DETAIL_SEWA_HARIAN_BARU_OK = 204;
    /*
   * dialog yang menggambarkan situasi sedang melakukan order ke server
   */
    private WamoDialog mWamoDialog;
    /**
     * Kept as fields because onResume toggles the down payment text and the account list long
     * after onCreate has found them.
     */
    private TextView tv_dp;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_sewa);
        //ambil bundle
        Bundle b =getIntent().getExtras();
        // Without extras the mode is left null.
        if(b!=null){
            mode_tampilan = b.getString(WamoVariables.MODE_TAMPILAN);
        }

        //toolbar
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        ActionBar ab = getSupportActionBar();
        assert ab != null;
        ab.setDisplayHomeAsUpEnabled(true);
        TextView mTitle = (TextView) myToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(R.string.detail_pesanan);

        //ambil data dari intent
        Intent intent = getIntent();
        // The views below are filled only when both the order and the car extras are present.
        sewaMobil = (SewaMobilAktif) intent.getSerializableExtra("sewaHarian");
        mobil = (Mobil) intent.getSerializableExtra("mobil");

        //ambil id ui
        TextView tv_tipe = (TextView) findViewById(R.id.tv_tipe);
        TextView tv_rental = (TextView) findViewById(R.id.tv_rental);
        TextView tv_plat = (TextView) findViewById(R.id.tv_plat);
        TextView tv_penjemputan = (TextView) findViewById(R.id.tv_penjemputan);
        TextView tv_info_penjemputan = (TextView) findViewById(R.id.tv_info_penjemputan);
        TextView tv_tanggal_pemesanan = (TextView) findViewById(R.id.tv_tanggal_pemesanan);
        TextView tv_tanggal_pengembalian = (TextView) findViewById(R.id.tv_tanggal_pengembalian);
        TextView tv_dalam_kota = (TextView) findViewById(R.id.tv_dalam_kota);
        TextView tv_biaya = (TextView) findViewById(R.id.tv_biaya);
        TextView tv_nama = (TextView) findViewById(R.id.tv_nama);
        TextView tv_nik = (TextView) findViewById(R.id.tv_nik);
        TextView tv_no_hp = (TextView) findViewById(R.id.tv_no_hp);
        ImageView img_car = (ImageView) findViewById(R.id.img_car);

        //set value
        if(sewaMobil!=null && mobil!=null){
            tv_tipe.setText(mobil.getNama_tipe());
            tv_rental.setText(mobil.getNama_panggilan());
            tv_plat.setText(mobil.getPlat_nomor());
            tv_penjemputan.setText(sewaMobil.getAlamat_penjemputan());
            tv_info_penjemputan.setText(sewaMobil.getInfo_penjemputan());
            tv_tanggal_pemesanan.setText(sewaMobil.getWaktu_awal());
            tv_tanggal_pengembalian.setText(sewaMobil.getWaktu_akhir());
            //1 dalam kota 0 luar kota
            if(sewaMobil.getDalam_kota()==1){
                tv_dalam_kota.setText("Dalam Kota");
            }else{
                tv_dalam_kota.setText("Luar Kota");
            }

            //biaya
            DecimalFormat kursIndonesia = (DecimalFormat) DecimalFormat.getCurrencyInstance();
            DecimalFormatSymbols formatRp = new DecimalFormatSymbols();
            formatRp.setCurrencySymbol("IDR. ");
            formatRp.setGroupingSeparator('.');
            formatRp.setDecimalSeparator(',');
            kursIndonesia.setDecimalFormatSymbols(formatRp);
            tv_biaya.setText(kursIndonesia.format(sewaMobil.getTotal_biaya()));

            // When the car has no photo path the concatenation ends in the text "null", which the
            // check below catches so no image request is made.
            String url = getString(R.string.url_server)+"/"+mobil.getFoto_tipe();
            if (!url.toLowerCase().endsWith("null")) {
                // Spaces in the path are encoded as %20 for the request URL; the same app icon
                // serves as placeholder while loading and as the image on error.
                url = url.replaceAll(" ", "%20");
                ImageLoader mImageLoader = VolleySingleton.getInstance().getImageLoader();
                mImageLoader.get(url, ImageLoader.getImageListener(img_car, R.mipmap.ic_wamobaru, R.mipmap.ic_wamobaru));
            }

            //data diri
            tv_nama.setText(sewaMobil.getNama_penyewa());
            tv_nik.setText(String.valueOf(sewaMobil.getNik()));
            tv_no_hp.setText(String.valueOf(sewaMobil.getTlp_penyewa()));

        }

        btn_order_baru = (Button) findViewById(R.id.btn_order_baru);
        btn_order_baru.setOnClickListener(this);

        tv_dp = (TextView) findViewById(R.id.tv_dp);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager mLayoutManager =     new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // Hidden until onResume decides; for an unconfirmed active order it is revealed two
        // seconds after resuming.
        recyclerView.setVisibility(View.GONE);


        // Below API 16 the Lato light font is set in code on each label (the views ending in 0)
        // and its value, plus the title, the down payment text and the button; on API 16 and up
        // this block is skipped.
        if (Build.VERSION.SDK_INT < 16) {
            Typeface typeface =  ResourcesCompat.getFont(this, R.font.lato_light_ttf);
            TextView tv_order = (TextView) findViewById(R.id.tv_order);
            TextView tv_rental0 = (TextView) findViewById(R.id.tv_rental0);
            TextView tv_plat0 = (TextView) findViewById(R.id.tv_plat0);
            TextView tv_penjemputan0 = (TextView) findViewById(R.id.tv_penjemputan0);
            TextView tv_info_penjemputan0 = (TextView) findViewById(R.id.tv_info_penjemputan0);
            TextView tv_tanggal_pemesanan0 = (TextView) findViewById(R.id.tv_tanggal_pemesanan0);
            TextView tv_tanggal_pengembalian0 = (TextView) findViewById(R.id.tv_tanggal_pengembalian0);
            TextView tv_dalam_kota0 = (TextView) findViewById(R.id.tv_dalam_kota0);
            TextView tv_biaya0 = (TextView) findViewById(R.id.tv_biaya0);
            TextView tv_nama0 = (TextView) findViewById(R.id.tv_nama0);
            TextView tv_nik0 = (TextView) findViewById(R.id.tv_nik0);
            TextView tv_no_hp0 = (TextView) findViewById(R.id.tv_no_hp0);
            mTitle.setTypeface(typeface);
            tv_order.setTypeface(typeface);
            tv_tipe.setTypeface(typeface);
            tv_rental0.setTypeface(typeface);
            tv_rental.setTypeface(typeface);
            tv_plat0.setTypeface(typeface);
            tv_plat.setTypeface(typeface);
            tv_penjemputan0.setTypeface(typeface);
            tv_penjemputan.setTypeface(typeface);
            tv_info_penjemputan0.setTypeface(typeface);
            tv_info_penjemputan.setTypeface(typeface);
            tv_tanggal_pemesanan0.setTypeface(typeface);
            tv_tanggal_pemesanan.setTypeface(typeface);
            tv_tanggal_pengembalian0.setTypeface(typeface);
            tv_tanggal_pengembalian.setTypeface(typeface);
            tv_dalam_kota0.setTypeface(typeface);
            tv_dalam_kota.setTypeface(typeface);
            tv_biaya0.setTypeface(typeface);
            tv_biaya.setTypeface(typeface);
            tv_dp.setTypeface(typeface);
            tv_nama0.setTypeface(typeface);
            tv_nama.setTypeface(typeface);
            tv_nik0.setTypeface(typeface);
            tv_nik.setTypeface(typeface);
            tv_no_hp0.setTypeface(typeface);
            tv_no_hp.setTypeface(typeface);
            btn_order_baru.setTypeface(typeface);

        }
    }


    @Override
    public void onBackPressed() {
        // Reports 203 to the caller; it is set before super, which finishes the activity. Result
        // 204 is only set from the success dialog.
        setResult(DETAIL_SEWA_HARIAN_BARU_CANCEL);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order_baru://order baru
                //tampilkan dialog tunggu sebentar
                mWamoDialog = WamoDialog.newInstance("Tunggu sebentar","pemesanan sewa harian sedang dikirim.. ");
                mWamoDialog.setCancelable(false);
                mWamoDialog.show(getSupportFragmentManager(), WamoDialog.class.getSimpleName());

                // membuat receiver hasil service
                ServiceResultReceiver mReceiver = new ServiceResultReceiver(new Handler());
                mReceiver.setReceiver(this);
                //buat bundle
                Bundle bundle = new Bundle();
                bundle.putInt(WamoVariables.ANDROID_PENYEWA, AndroidDeviceTable.getAndroidDevice().getId());
                bundle.putInt("id_mobil",mobil.getId_mobil());
                bundle.putSerializable("newOrder", sewaMobil);
                bundle.putInt(WamoVariables.USER_ID, UserTable.getUser().getId());
                bundle.putString(WamoVariables.IMEI, WamoPreferenceManager.getInstance().getImei());
                bundle.putParcelable("receiverTag", mReceiver);
                Intent intent = new Intent(this, WamoService.class);
                // The action selects the add-daily-rental job in the service; the reply carries an
                // action back, and onReceiveResult only reacts when it is this same one.
                intent.setAction(WamoVariables.TAMBAH_SEWA_HARIAN);
                intent.putExtras(bundle);
                startService(intent);
                break;

        }

    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        String action = resultData.getString(WamoVariables.ACTION,null);

        switch (action) {
            case WamoVariables.TAMBAH_SEWA_HARIAN:
                // For this action the wait dialog is closed first, whatever the outcome.
                mWamoDialog.dismiss();
                // Both error flags default to true, so a reply missing a flag counts as a failure:
                // ERROR_RESULT marks a failed network call, ERROR_RESPONSE an error reported by
                // the server, whose message comes in DATA.
                boolean errorResult = resultData.getBoolean(WamoVariables.ERROR_RESULT,true);
                if (errorResult) {
                    //tampilkan informasi bahwa order gagal di kirim
                    TampilkanAlertDialog(getString(R.string.informasiwamo),"kesalahan jaringan",0);
                } else {
                    boolean errorResponse = resultData.getBoolean(WamoVariables.ERROR_RESPONSE,true);
                    if (errorResponse) {
                        //jika respon error tampilkan error
                        String data = resultData.getString(WamoVariables.DATA,null);
                        TampilkanAlertDialog(getString(R.string.informasiwamo),data,0);

                    } else {
                        //jika sukses
                        btn_order_baru.setVisibility(View.GONE);
                        TampilkanAlertDialog("Informasi Wa-Mo","Terima Kasih.\nOrder Anda sudah diterima oleh rental, Anda akan dihubungi oleh petugas rental yang bersangkutan.",AD_ORDER);
                    }
                }

                break;
            default:
                break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shared foreground flag in WamoPreferenceManager; it is true between this screen's
        // onStart and onStop.
        WamoPreferenceManager.getInstance().setIsInForeground(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //ambil daftar rekening
        ArrayList<Rekening>rekenings = RekeningTable.ITEMS;
        //tentukan tampilan
        //jika mode tampilan sewa harian baru maka tampilkan tombol order mobil baru dan informasi no rekening dan dp hilang
        if(mode_tampilan.equals("SEWA_HARIAN_BARU")){
            btn_order_baru.setVisibility(View.VISIBLE);
            tv_dp.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }else if(mode_tampilan.equals("SEWA_HARIAN_AKTIF")){
            btn_order_baru.setVisibility(View.GONE);
            // A confirmed value of 1 hides the payment info and 0 shows it; any other value leaves
            // both views as they were.
            if (sewaMobil.getConfirmed() == 1) {
                tv_dp.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } else  if (sewaMobil.getConfirmed() == 0) {
                tv_dp.setVisibility(View.VISIBLE);
                //biaya
                DecimalFormat kursIndonesia = (DecimalFormat) DecimalFormat.getCurrencyInstance();
                DecimalFormatSymbols formatRp = new DecimalFormatSymbols();
                formatRp.setCurrencySymbol("IDR. ");
                formatRp.setGroupingSeparator('.');
                formatRp.setDecimalSeparator(',');
                kursIndonesia.setDecimalFormatSymbols(formatRp);
                // Same currency format as the total, with ",-" appended; with two fraction digits
                // a down payment of 500000 reads "IDR. 500.000,00,-".
                tv_dp.setText("Pesanan Anda Akan dikonfirmasi setelah Anda melakukan pembayaran Down Payment ( DP ) terlebih dahulu senilai\n " + String.format("%s,-",kursIndonesia.format(sewaMobil.getDown_payment())));

                //adapter rekening
                RekeningAdapter rekeningAdapter = new RekeningAdapter(rekenings);
                recyclerView.setAdapter(rekeningAdapter);

                rekeningAdapter.notifyDataSetChanged();
                //tampilkan
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }, 2000);

            }

        }


    }

    @Override
    protected void onStop() {
        super.onStop();
        WamoPreferenceManager.getInstance().setIsInForeground(false);
    }

    /**
     * Builds an alert with a single "Oke" button whose action depends on AD: AD_ORDER sets result
     * 204 and finishes, while any other value, such as the 0 used for errors, only closes the
     * dialog. Title and message pass through String.valueOf, so a null message is shown as "null".
     */
    private void TampilkanAlertDialog(String title, String message, final int AD) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(String.valueOf(message))
                .setPositiveButton("Oke",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                switch (AD) {

                                    case AD_ORDER://order
                                        setResult(DETAIL_SEWA_HARIAN_BARU_OK);
                                        finish();

                                        break;
                                }
                            }
                        }).setTitle(String.valueOf(title))
                .setIcon(R.mipmap.ic_wamobaru);
        AlertDialog alertDialog = builder.create();
        // Not cancelable, so back or a tap outside cannot close it; the user has to press the
        // button.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, so it also reports result 203.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


}
