/*
 * Runs the customer's screen for a rental with a driver. It switches between an order form and a
 * view of the active delivery, depending on what SewaMobilAktifTable holds. Server work goes
 * through WamoService: kirimKeWamoService starts it with an action and a bundle, and the answer
 * returns to onReceiveResult under the same action, which re-reads the local tables and redraws.
 * Pushes, socket events and in-app messages arrive through a local broadcast receiver that is
 * registered only between onStart and onStop. The form is priced from DirectionFinder's first
 * route and the chosen car's rates, then a confirming dialog submits it. A change of destination
 * is first sent to the driver, and only the driver's answer, arriving as a broadcast, opens
 * GantiLokasiActivity.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.AndroidDeviceTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.MobilTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.PesanSewaTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SewaMobilAktifTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SopirAntarTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.UserTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.dialog.PilihTipeMobilDialog;
import com.garrevia.nikinetrahutama.wamountukpelanggan.interfaces.SewaAntarJemputInterface;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Mobil;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Route;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.SewaMobil;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.SewaMobilAktif;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Sopir;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.User;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.DirectionFinder;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.DirectionFinderListener;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.VolleySingleton;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoApplication;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoPreferenceManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.ServiceResultReceiver;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.WamoService;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

/**
 * Delivery rental with a driver ("Sewa Antar"), hosting SewaAntarJemputActivityFragment over the
 * map. Without an active delivery it shows the order form: pickup and destination from the place
 * picker, the car type, and the cost from the route. With one it shows the driver, the car on the
 * map and what the renter can do: call, chat, ask to change the destination.
 */
public class SewaAntarJemputActivity extends AppCompatActivity implements SewaAntarJemputInterface,
        OnMapReadyCallback, DirectionFinderListener, PilihTipeMobilDialog.OnTipeMobilKepilihListener,
        ServiceResultReceiver.Receiver {

    /**
     * Request codes that onActivityResult tells apart: 97 marks a place picker result and 98 a new
     * destination returned by GantiLokasiActivity.
     */
    private static final int PLACE_PICKER_REQUEST = 97;
    private static final int GANTI_LOKASI_REQUEST = 98;
    /**
     * onRequestPermissionsResult matches this code, and REQUEST_CHECK_SETTINGS is the code the
     * location-settings resolution dialog returns with.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    private static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Dialog codes for tampilkanAlertDialog; any other code only closes the dialog.
     */
    private static final int AD_REQUEST_LOCATION = 1;
    /**
     * This code gives the dialog a YA/TIDAK pair, and YA submits the order that has just been
     * priced.
     */
    private static final int AD_ORDER_BARU = 2;

    /**
     * The client is created once in onCreate, while the settings request is rebuilt on each cekGPS
     * pass just before checkLocationSetting reads it.
     */
    private SettingsClient mSettingsClient;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Set when a location permission request is sent, so cekGPS skips its work until the answer
     * clears it; settings results and the settings dialog button also clear it.
     */
    private boolean requestCekGPS;

    /**
     * Created in inisialisasi, registered in onStart and unregistered in onStop, so broadcasts are
     * handled only while the screen is visible.
     */
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * mMap stays null until onMapReady, so each drawing step checks it; mMarkerMobil is the car
     * marker and is set to null whenever the map is cleared.
     */
    private GoogleMap mMap;
    private Marker mMarkerMobil;
    /**
     * The driver's photo cut to a circle; it fills imgSopir and is reused as the car marker's
     * icon, with a drawable used until it has loaded.
     */
    private Bitmap mFotoSopir;
    private DrawerLayout drawer;
    private ContentLoadingProgressBar pbSewaAntar;
    private View panelOrderBaru, panelSewaAktif, panelSopir, panelAksiSopir;
    private TextView etJemput, etJemputInfo, etTujuan, etTipeMobil;
    private TextView tvStatusSewa, tvPosisiMobil, tvNamaSopir, tvPlatNomor, tvDetailSewa;
    private ImageView imgSopir;
    private Button btnCekBiaya, btnChat;

    /**
     * The order being filled in on the form, and the car type chosen for it.
     */
    private SewaMobil mSewaAntarBaru;
    /**
     * While this is null the price button stays disabled, because dataSewaMobilBaruLengkap
     * requires a car type.
     */
    private Mobil mMobil;
    /**
     * True while the place picker was opened for the pickup, false for the destination.
     */
    private boolean isiPenjemputan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sewa_antar_jemput);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        TextView mTitle = myToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(R.string.sewa_antar);

        mSettingsClient = LocationServices.getSettingsClient(this);
        inisialisasi();

        // The map loads asynchronously; onMapReady then draws whatever the local table already
        // holds.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        WamoPreferenceManager.getInstance().setIsInForeground(true);
        // All three broadcast types arrive under the single PUSH_NOTIFICATION action and are told
        // apart inside the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter(WamoVariables.PUSH_NOTIFICATION));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, for example back from the settings; the active
        // rental's answer arrives later in onReceiveResult.
        cekGPS();
        requestSewaAntarAktif();
    }

    @Override
    protected void onStop() {
        super.onStop();
        WamoPreferenceManager.getInstance().setIsInForeground(false);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like back, so it also closes an open drawer before
        // leaving.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The server's answer may come before the map is ready, so the panels and markers are
        // drawn again from the local table once the map exists.
        requestSewaAntarAktifResult();
    }

    @Override
    public void inisialisasi() {
        // Views are looked up once here and kept in fields; the progress bar starts hidden until
        // pricing or submitting shows it.
        drawer = findViewById(R.id.drawer_layout);
        pbSewaAntar = findViewById(R.id.pb_sewa_antar);
        panelOrderBaru = findViewById(R.id.panel_order_baru);
        panelSewaAktif = findViewById(R.id.panel_sewa_aktif);
        panelSopir = findViewById(R.id.panel_sopir);
        panelAksiSopir = findViewById(R.id.panel_aksi_sopir);
        etJemput = findViewById(R.id.et_jemput);
        etJemputInfo = findViewById(R.id.et_jemput_info);
        etTujuan = findViewById(R.id.et_tujuan);
        etTipeMobil = findViewById(R.id.et_jenis_mobil);
        tvStatusSewa = findViewById(R.id.tv_status_sewa);
        tvPosisiMobil = findViewById(R.id.tv_posisi_mobil);
        tvNamaSopir = findViewById(R.id.tv_nama_sopir);
        tvPlatNomor = findViewById(R.id.tv_plat_nomor);
        tvDetailSewa = findViewById(R.id.tv_detail_sewa);
        imgSopir = findViewById(R.id.img_sopir);
        btnCekBiaya = findViewById(R.id.btn_cek_biaya);
        btnChat = findViewById(R.id.btn_chat);
        pbSewaAntar.hide();

        // The form starts with an empty order and no car, which keeps the price button disabled.
        mSewaAntarBaru = new SewaMobil();
        mMobil = null;

        // One listener serves every clickable view and tells them apart by id; the form's text
        // fields act as buttons that open the picker or the car dialog.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.et_jemput:
                        isiLokasiPenjemputan();
                        break;
                    case R.id.et_tujuan:
                        isiLokasiTujuan();
                        break;
                    case R.id.et_jenis_mobil:
                        isiTipeMobil();
                        break;
                    case R.id.btn_cek_biaya:
                        cekBiaya();
                        break;
                    case R.id.btn_telepon:
                        teleponSopir();
                        break;
                    case R.id.btn_chat:
                        bukaChat();
                        break;
                    case R.id.btn_ganti_lokasi:
                        ijinGantiLokasi();
                        break;
                    case R.id.btn_detail:
                        openDrawer();
                        break;
                }
            }
        };
        // Each of these ids must exist in the layout, otherwise findViewById returns null and
        // setOnClickListener throws.
        for (int id : new int[]{R.id.et_jemput, R.id.et_tujuan, R.id.et_jenis_mobil, R.id.btn_cek_biaya,
                R.id.btn_telepon, R.id.btn_chat, R.id.btn_ganti_lokasi, R.id.btn_detail}) {
            findViewById(id).setOnClickListener(onClick);
        }

        // TYPE 1 carries the rental's pushes, TYPE 2 the chat socket's events and TYPE 3 the
        // driver's answer to a change of destination and each pass of LokasiService, which asks
        // for the driver's position again. The unread count comes from the socket's thread, so
        // the views are changed on the UI thread.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                final int type = intent.getIntExtra(WamoVariables.TYPE, 0);
                // Socket events name their kind in the EVENT extra, and the other types name it in
                // CATEGORY.
                final String kategori = type == WamoVariables.PUSH_TYPE_SOCKET ? intent.getStringExtra(WamoVariables.EVENT) : intent.getStringExtra(WamoVariables.CATEGORY);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A status push advances the stored rental's status and then redraws the
                        // active view; with no stored rental the push changes nothing.
                        if (type == WamoVariables.PUSH_TYPE_NOTIF && WamoVariables.CATEGORY_UPDATE_STATUS_SEWA_ANTAR.equals(kategori)) {
                            SewaMobilAktif sewa = SewaMobilAktifTable.getSewaAntarAktif();
                            if (sewa != null) {
                                SewaMobilAktifTable.updateStatusSewaAntar(sewa.getId());
                                adaSewaAntarAktif();
                            }
                        } else if (type == WamoVariables.PUSH_TYPE_NOTIF && WamoVariables.CATEGORY_SEWA_ANTAR_SELESAI.equals(kategori)) {
                            // An end-of-delivery push empties the local tables and brings the
                            // order form back.
                            orderSewaAntarSelesai();
                        } else if (type == WamoVariables.PUSH_TYPE_NOTIF && WamoVariables.CATEGORY_KOFIRMASI_SEWA_HARIAN.equals(kategori)) {
                            // Daily-rental notices use code 0, so their dialog only closes.
                            tampilkanAlertDialog(getString(R.string.msgkonfirmasisewaharian), 0);
                        } else if (type == WamoVariables.PUSH_TYPE_NOTIF && WamoVariables.CATEGORY_SEWA_HARIAN_SELESAI.equals(kategori)) {
                            tampilkanAlertDialog(getString(R.string.msgsewaharianselesai), 0);
                        } else if (type == WamoVariables.PUSH_TYPE_SOCKET && WamoVariables.MESSAGE_COUNT_EVENT.equals(kategori)) {
                            // An intent without the count extra gives 0, which shows plain "Chat".
                            tampilkanJumlahPesan(intent.getIntExtra(WamoVariables.MESSAGE_COUNT, 0));
                        } else if (type == WamoVariables.PUSH_TYPE_INTENT_COMMUNICATION && WamoVariables.CATEGORY_IJIN_GANTI_LOKASI_RESULT.equals(kategori)) {
                            // The driver has answered the request to change the destination, so
                            // the screen for choosing a new one opens.
                            gantiLokasi();
                        } else if (type == WamoVariables.PUSH_TYPE_INTENT_COMMUNICATION && WamoVariables.CATEGORY_UPDATE_LOKASI.equals(kategori)
                                && SewaMobilAktifTable.adaSewaAntarAktif() && !SopirAntarTable.ITEMS.isEmpty()) {
                            requestPosisiSopirDanMobil();
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, as when the request is interrupted, is ignored.
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE && grantResults.length > 0) {
            // grantResults[0] answers ACCESS_COARSE_LOCATION, the first permission asked for;
            // cekGPS then checks both permissions again.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestCekGPS = false;
                cekGPS();
            } else {
                // A refusal shows a dialog whose button opens this app's settings page so the
                // permission can be granted there.
                tampilkanAlertDialog(getString(R.string.butuh_ijin_lokasi), AD_REQUEST_LOCATION);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            requestCekGPS = false;
            // If the user cancels the settings dialog, cekGPS runs again and shows the dialog
            // again for as long as location stays off.
            if (resultCode == RESULT_CANCELED) {
                cekGPS();
            }
        } else if (requestCode == PLACE_PICKER_REQUEST && resultCode == RESULT_OK) {
            Place place = PlacePicker.getPlace(this, data);
            // PlacePicker.getPlace can yield no place; then the form is left as it was.
            if (place == null) {
                return;
            }
            // The stored address is "name, address", while the field shows the name and the
            // address on two lines.
            String alamat = place.getName() + ", " + place.getAddress();
            LatLng latLng = place.getLatLng();
            if (isiPenjemputan) {
                etJemput.setText(String.valueOf(place.getName() + "\n" + place.getAddress()));
                mSewaAntarBaru.setAlamat_penjemputan(alamat);
                // The pickup address is also stored as the renter's address.
                mSewaAntarBaru.setAlamat_penyewa(alamat);
                mSewaAntarBaru.setLat_penjemputan(latLng.latitude);
                mSewaAntarBaru.setLng_penjemputan(latLng.longitude);
                // The car types offered depend on the pickup point, so a new one is chosen.
                mMobil = null;
                etTipeMobil.setText(null);
            } else {
                etTujuan.setText(String.valueOf(place.getName() + "\n" + place.getAddress()));
                mSewaAntarBaru.setAlamat_tujuan(alamat);
                // The destination's info is the place name alone.
                mSewaAntarBaru.setInfo_tujuan(place.getName().toString());
                mSewaAntarBaru.setLat_tujuan(latLng.latitude);
                mSewaAntarBaru.setLng_tujuan(latLng.longitude);
            }
            // Any change of place zeroes the costs and re-checks the form, so an old price never
            // goes with a changed route.
            resetHargaSewa();
        } else if (requestCode == GANTI_LOKASI_REQUEST && resultCode == RESULT_OK) {
            // GantiLokasiActivity returns the changed rental under the key "sewa". It is forwarded
            // with its id and the user and device ids, and the answer arrives as GANTI_LOKASI.
            SewaMobil sewa = (SewaMobil) data.getSerializableExtra("sewa");
            Bundle bundle = new Bundle();
            bundle.putSerializable(WamoVariables.SEWA_ANTAR, sewa);
            bundle.putInt(WamoVariables.SEWA_MOBIL_ID, sewa.getId());
            bundle.putInt(WamoVariables.USER_ID, UserTable.getUser().getId());
            bundle.putInt(WamoVariables.ANDROID_PENYEWA, AndroidDeviceTable.getAndroidDevice().getId());
            kirimKeWamoService(WamoVariables.GANTI_LOKASI, bundle);
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Each answer carries the action it was sent with. ERROR_RESULT is reported as a network
        // error, and ERROR_RESPONSE is reported with the text the service put in DATA.
        String action = resultData.getString(WamoVariables.ACTION, null);
        boolean errorResult = resultData.getBoolean(WamoVariables.ERROR_RESULT);
        boolean errorResponse = resultData.getBoolean(WamoVariables.ERROR_RESPONSE);
        switch (action) {
            case WamoVariables.DOWNLOAD_SEWA_MOBIL_AKTIF:
                if (errorResult) {
                    Toast.makeText(this, "jaringan error.", Toast.LENGTH_LONG).show();
                } else if (errorResponse) {
                    Toast.makeText(this, resultData.getString(WamoVariables.DATA), Toast.LENGTH_LONG).show();
                } else {
                    // On success, SewaMobilAktifTable is read to choose between the active view
                    // and the form.
                    requestSewaAntarAktifResult();
                }
                break;
            case WamoVariables.TAMBAH_SEWA_ANTAR:
                // The progress bar that submitOrderBaru showed is hidden on every outcome.
                pbSewaAntar.hide();
                if (errorResult) {
                    Toast.makeText(this, "jaringan error.", Toast.LENGTH_LONG).show();
                } else if (errorResponse) {
                    tampilkanAlertDialog(resultData.getString(WamoVariables.DATA), 0);
                } else {
                    // The form starts empty again for the next order.
                    mSewaAntarBaru = new SewaMobil();
                    mMobil = null;
                    for (TextView field : new TextView[]{etJemput, etJemputInfo, etTujuan, etTipeMobil}) {
                        field.setText(null);
                    }
                    apaDataSewaMobilBaruLengkap(false);
                    // The new order is fetched as the active rental, so the active view replaces
                    // the form once the service answers.
                    requestSewaAntarAktif();
                }
                break;
            case WamoVariables.REQUEST_POSISI_SOPIR:
                if (errorResult || errorResponse) {
                    // With no position, tvPosisiMobil is shown in place of a car marker.
                    apaAdaPosisiMobil(false);
                } else {
                    requestPosisiSopirDanMobilResult(resultData.getDouble(WamoVariables.LAST_LAT), resultData.getDouble(WamoVariables.LAST_LNG));
                }
                break;
            case WamoVariables.IJIN_GANTI_LOKASI:
                // This only confirms the request was sent; the driver's answer arrives later as a
                // TYPE 3 broadcast.
                Toast.makeText(this, errorResult ? "jaringan error." : "Permintaan ganti tujuan dikirim, menunggu jawaban sopir.",
                        Toast.LENGTH_LONG).show();
                break;
            case WamoVariables.GANTI_LOKASI:
                if (errorResult) {
                    Toast.makeText(this, "tujuan gagal diganti.", Toast.LENGTH_LONG).show();
                } else {
                    // On success the rental is downloaded again so the new destination is drawn.
                    requestSewaAntarAktif();
                }
                break;
        }
    }

    @Override
    public void cekGPS() {
        // As on the main screen: the flag keeps a pending permission request from being repeated
        // on every resume.
        if (!requestCekGPS) {
            // Location settings are checked only when both permissions are held; otherwise they
            // are requested and the answer returns to onRequestPermissionsResult.
            if (cekAksesLocationPermission()) {
                WamoPreferenceManager.getInstance().setCanAccessLocation(true);
                buildLocationSettingsRequest();
                checkLocationSetting();
            } else {
                requestCekGPS = true;
                WamoPreferenceManager.getInstance().setCanAccessLocation(false);
                requestAccessLocationPermission();
            }
        }
    }

    @Override
    public boolean cekAksesLocationPermission() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestAccessLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void buildLocationSettingsRequest() {
        // A default LocationRequest is the only request whose settings are checked.
        mLocationSettingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(new LocationRequest()).build();
    }

    @Override
    public void checkLocationSetting() {
        // The listeners are bound to this activity, so the Tasks API drops them when it stops.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        requestCekGPS = false;
                        WamoPreferenceManager.getInstance().setCanAccessLocation(true);
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A RESOLUTION_REQUIRED failure opens the system dialog, whose result
                        // returns to onActivityResult with REQUEST_CHECK_SETTINGS; any other
                        // status only clears the flag.
                        if (((ApiException) e).getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                            try {
                                ((ResolvableApiException) e).startResolutionForResult(SewaAntarJemputActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException sie) {
                                // The settings screen could not be opened; the next resume checks again.
                            }
                        }
                        requestCekGPS = false;
                    }
                });
    }

    @Override
    public void requestSewaAntarAktif() {
        Bundle bundle = new Bundle();
        // The user id, device id and IMEI identify the renter to the service.
        bundle.putInt(WamoVariables.USER_ID, UserTable.getUser().getId());
        bundle.putInt(WamoVariables.ANDROID_PENYEWA, AndroidDeviceTable.getAndroidDevice().getId());
        bundle.putString(WamoVariables.IMEI, WamoPreferenceManager.getInstance().getImei());
        kirimKeWamoService(WamoVariables.DOWNLOAD_SEWA_MOBIL_AKTIF, bundle);
    }

    @Override
    public void requestSewaAntarAktifResult() {
        // Reads only the local table; refreshing it from the server is requestSewaAntarAktif's
        // job.
        if (SewaMobilAktifTable.adaSewaAntarAktif()) {
            adaSewaAntarAktif();
        } else {
            tidakAdaSewaAntarAktif();
        }
    }

    @Override
    public void adaSewaAntarAktif() {
        apaAdaSewaAntarAktif(true);
        SewaMobilAktif sewa = SewaMobilAktifTable.getSewaAntarAktif();
        // Status 1 means the driver is on the way to the destination; any other status means the
        // driver is heading to the pickup.
        tvStatusSewa.setText(sewa.getStatus() == 1 ? "Dalam perjalanan ke tujuan." : "Sopir menuju lokasi penjemputan.");
        // The drawer's text lists the order number, both addresses with the pickup note, the
        // distance and the cost formatted by rupiah.
        tvDetailSewa.setText("Nomor Order: #" + sewa.getId()
                + "\n\nPenjemputan:\n" + sewa.getAlamat_penjemputan() + "\n" + sewa.getInfo_penjemputan()
                + "\n\nTujuan:\n" + sewa.getAlamat_tujuan()
                + "\n\nJarak: " + sewa.getJarak() + " km\n" + String.format("Biaya: %s,-", rupiah(sewa.getTotal_biaya())));
        // Without a map, the markers are drawn later by onMapReady.
        if (mMap != null) {
            tandaiLokasi(new LatLng(sewa.getLat_penjemputan(), sewa.getLng_penjemputan()), sewa.getAlamat_penjemputan(),
                    new LatLng(sewa.getLat_tujuan(), sewa.getLng_tujuan()), sewa.getAlamat_tujuan());
        }

        // The screen shows only the first driver in SopirAntarTable.
        boolean adaSopir = !SopirAntarTable.ITEMS.isEmpty();
        apaAdaDataSopir(adaSopir);
        if (adaSopir) {
            Sopir sopir = SopirAntarTable.ITEMS.get(0);
            tvNamaSopir.setText(sopir.getNama_panggilan());
            tvPlatNomor.setText(String.valueOf(sopir.getPlat_nomor() + " - " + sopir.getNama_tipe()));
            // The photo path is appended to the server URL. A null path makes the text end in
            // "null" and is skipped, and spaces are sent as %20.
            String url = getString(R.string.url_server) + "/" + sopir.getFoto_sopir();
            if (!url.toLowerCase().endsWith("null")) {
                VolleySingleton.getInstance().getImageLoader().get(url.replaceAll(" ", "%20"), new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // Volley's ImageLoader may first call back with no bitmap while it
                        // fetches, so only a call with a bitmap updates the view.
                        if (response.getBitmap() != null) {
                            mFotoSopir = getCroppedBitmap(response.getBitmap());
                            imgSopir.setImageBitmap(mFotoSopir);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
            }
            // The car's position is requested now, and the answer arrives as REQUEST_POSISI_SOPIR.
            requestPosisiSopirDanMobil();
            // The chat with this driver and its unread count need the socket.
            WamoApplication.getInstance().KonekSocket();
        }
        // The unread count comes from the locally stored messages, both with and without a driver.
        tampilkanJumlahPesan(PesanSewaTable.getUnreadCount());
    }

    private void tampilkanJumlahPesan(int jumlah) {
        // For example, 3 unread messages give "Chat (3)", and 0 or fewer give "Chat".
        btnChat.setText(jumlah > 0 ? "Chat (" + jumlah + ")" : "Chat");
    }

    @Override
    public void tidakAdaSewaAntarAktif() {
        // A delivery that was on screen has ended: its route and markers go. A form that is
        // being priced keeps its route and its costs.
        if (mMap != null && panelSewaAktif.getVisibility() == View.VISIBLE) {
            mMap.clear();
            mMarkerMobil = null;
        }
        apaAdaSewaAntarAktif(false);
        // The price button is re-enabled if the form already holds pickup, destination and car.
        apaDataSewaMobilBaruLengkap(dataSewaMobilBaruLengkap());
    }

    @Override
    public void apaAdaSewaAntarAktif(boolean isExist) {
        // Exactly one of the two panels is visible, and other methods test panelSewaAktif's
        // visibility to know which view is on screen.
        panelOrderBaru.setVisibility(isExist ? View.GONE : View.VISIBLE);
        panelSewaAktif.setVisibility(isExist ? View.VISIBLE : View.GONE);
    }

    @Override
    public void apaAdaDataSopir(boolean isExist) {
        // Without a driver, the driver panels are hidden, the status says the order is waiting,
        // and the no-position text shows.
        panelSopir.setVisibility(isExist ? View.VISIBLE : View.GONE);
        panelAksiSopir.setVisibility(isExist ? View.VISIBLE : View.GONE);
        if (!isExist) {
            tvStatusSewa.setText("Pesanan Anda menunggu sopir.");
            apaAdaPosisiMobil(false);
        }
    }

    @Override
    public void apaAdaPosisiMobil(boolean isExist) {
        // tvPosisiMobil is visible while no car position is marked and hidden once one is.
        tvPosisiMobil.setVisibility(isExist ? View.GONE : View.VISIBLE);
    }

    @Override
    public void requestPosisiSopirDanMobil() {
        Bundle bundle = new Bundle();
        bundle.putInt(WamoVariables.USER_ID, UserTable.getUser().getId());
        bundle.putInt(WamoVariables.ANDROID_PENYEWA, AndroidDeviceTable.getAndroidDevice().getId());
        bundle.putString(WamoVariables.IMEI, WamoPreferenceManager.getInstance().getImei());
        // This needs at least one driver in SopirAntarTable; callers check that first.
        bundle.putInt(WamoVariables.SOPIR_ID, SopirAntarTable.ITEMS.get(0).getId());
        kirimKeWamoService(WamoVariables.REQUEST_POSISI_SOPIR, bundle);
    }

    @Override
    public void requestPosisiSopirDanMobilResult(double latitude, double longitude) {
        // An answer that comes after the delivery has left the screen marks nothing.
        if (mMap != null && panelSewaAktif.getVisibility() == View.VISIBLE) {
            if (mMarkerMobil != null) {
                // The previous car marker is removed, so the map shows at most one.
                mMarkerMobil.remove();
            }
            mMarkerMobil = mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude))
                    .title(SopirAntarTable.ITEMS.isEmpty() ? null : SopirAntarTable.ITEMS.get(0).getNama_panggilan())
                    .icon(mFotoSopir != null ? BitmapDescriptorFactory.fromBitmap(mFotoSopir)
                            : BitmapDescriptorFactory.fromResource(R.drawable.ic_sewa_antar)));
        }
        // The no-position text is hidden even when the marker was not drawn because the form is on
        // screen.
        apaAdaPosisiMobil(true);
    }

    @Override
    public void teleponSopir() {
        // The number comes from the first driver.
        Uri nomor = Uri.parse("tel:" + SopirAntarTable.ITEMS.get(0).getNo_hp());
        boolean bolehTelepon = ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        // With CALL_PHONE granted the number is called at once; without it the dialer opens with
        // the number filled in.
        startActivity(new Intent(bolehTelepon ? Intent.ACTION_CALL : Intent.ACTION_DIAL, nomor));
    }

    @Override
    public void bukaChat() {
        // The chat screen is opened by an intent action string, not by class.
        startActivity(new Intent(WamoVariables.CHAT_ACTIVITY));
    }

    @Override
    public void ijinGantiLokasi() {
        Bundle bundle = new Bundle();
        // This needs an active rental and a driver; the service's answer is only a toast, and the
        // driver's reply comes as a broadcast.
        bundle.putInt(WamoVariables.SEWA_MOBIL_ID, SewaMobilAktifTable.getSewaAntarAktif().getId());
        bundle.putInt(WamoVariables.SOPIR_ID, SopirAntarTable.ITEMS.get(0).getId());
        kirimKeWamoService(WamoVariables.IJIN_GANTI_LOKASI, bundle);
    }

    @Override
    public void gantiLokasi() {
        // The new destination comes back to onActivityResult under GANTI_LOKASI_REQUEST.
        startActivityForResult(new Intent(this, GantiLokasiActivity.class), GANTI_LOKASI_REQUEST);
    }

    @Override
    public void orderSewaAntarSelesai() {
        // All four local tables are emptied before the redraw. tidakAdaSewaAntarAktif runs while
        // panelSewaAktif is still visible, so it also clears the map.
        SewaMobilAktifTable.deleteAll();
        SopirAntarTable.deleteAll();
        MobilTable.deleteAll();
        PesanSewaTable.deleteAll();
        closeDrawer();
        tidakAdaSewaAntarAktif();
        tampilkanAlertDialog(getString(R.string.msgsewaantarselesai), 0);
    }

    @Override
    public void membukaPlacePicker() {
        try {
            // The chosen place returns to onActivityResult, where isiPenjemputan decides which
            // field it fills.
            startActivityForResult(new PlacePicker.IntentBuilder().build(this), PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void isiLokasiPenjemputan() {
        isiPenjemputan = true;
        membukaPlacePicker();
    }

    @Override
    public void isiLokasiTujuan() {
        isiPenjemputan = false;
        membukaPlacePicker();
    }

    @Override
    public void isiTipeMobil() {
        // Car types are looked up around the pickup point, so the pickup has to be chosen first.
        if (mSewaAntarBaru.getAlamat_penjemputan() == null) {
            tampilkanAlertDialog("Harap isi alamat penjemputan terlebih dahulu.", 0);
            return;
        }
        // The dialog gets the user and device ids and the pickup coordinates. Because it is not
        // cancelable, back and taps outside do not close it.
        PilihTipeMobilDialog dialog = PilihTipeMobilDialog.newInstance(UserTable.getUser().getId(),
                AndroidDeviceTable.getAndroidDevice().getId(), mSewaAntarBaru.getLat_penjemputan(),
                mSewaAntarBaru.getLng_penjemputan(), 0, WamoVariables.TIPE_SEWA_ANTAR);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onTipeMobilKepilih(Mobil mobil) {
        mMobil = mobil;
        // A null car clears the field and leaves the price button disabled.
        etTipeMobil.setText(mobil == null ? null : mobil.getNama_tipe());
        resetHargaSewa();
    }

    @Override
    public void onTidakAdaMobilTerdekat() {
        tampilkanAlertDialog("Tidak ada mobil yang tersedia di dekat lokasi penjemputan.", 0);
    }

    @Override
    public void resetHargaSewa() {
        // Every cost is zeroed, so a new price can only come from cekBiaya on the current choices.
        mSewaAntarBaru.setJarak(0);
        mSewaAntarBaru.setDurasi_menit(0);
        mSewaAntarBaru.setBiaya_bensin(0);
        mSewaAntarBaru.setBiaya_sopir(0);
        mSewaAntarBaru.setBiaya_sewa(0);
        mSewaAntarBaru.setTotal_biaya(0);
        apaDataSewaMobilBaruLengkap(dataSewaMobilBaruLengkap());
    }

    private boolean dataSewaMobilBaruLengkap() {
        // The form is complete with pickup, destination and car; the pickup note is optional.
        return mSewaAntarBaru.getAlamat_penjemputan() != null && mSewaAntarBaru.getAlamat_tujuan() != null && mMobil != null;
    }

    @Override
    public void apaDataSewaMobilBaruLengkap(boolean isComplete) {
        btnCekBiaya.setEnabled(isComplete);
    }

    @Override
    public void cekBiaya() {
        // Coordinates are passed as "lat,lng" text, and DirectionFinder reports back to this
        // activity through onDirectionFinderStart and onDirectionFinderSuccess.
        new DirectionFinder(this, this,
                mSewaAntarBaru.getLat_penjemputan() + "," + mSewaAntarBaru.getLng_penjemputan(),
                mSewaAntarBaru.getLat_tujuan() + "," + mSewaAntarBaru.getLng_tujuan()).execute();
    }

    @Override
    public void onDirectionFinderStart() {
        // The button is disabled while the route request runs, so a second request cannot start.
        pbSewaAntar.show();
        btnCekBiaya.setEnabled(false);
    }

    @Override
    public void onDirectionFinderSuccess(ArrayList<Route> routes) {
        pbSewaAntar.hide();
        btnCekBiaya.setEnabled(true);
        // With no route the form keeps its zeroed costs and nothing is drawn.
        if (routes.isEmpty()) {
            tampilkanAlertDialog("Mohon maaf, tujuan tidak dapat dijangkau.", 0);
            return;
        }
        // Only the first route is used; it is drawn on the map before it is priced.
        Route route = routes.get(0);
        AddPolylinePath(route);

        // Priced as GantiLokasiActivity prices a route: fuel by the kilometre (a distance in
        // metres counts as 1 km), driver and car by the minute from their hourly rates, and the
        // minutes go up to the next quarter, above 45 to the next hour.
        double jarak = route.distance.text.endsWith("km")
                ? Double.parseDouble(route.distance.text.replaceAll("[^.0123456789]", "")) : 1;
        int[] waktu = getTimeItems(route.duration.text);
        // For example, "1 hour 20 mins" gives [0,1,20]; (20+14)/15*15 = 30, so durasiMenit = 60+30
        // = 90. Zero minutes become 15, and 50 becomes 60.
        int menit = waktu[2] < 15 ? 15 : (waktu[2] + 14) / 15 * 15;
        int durasiMenit = waktu[0] * 24 * 60 + waktu[1] * 60 + menit;
        // For example, 12.5 km at a per-kilometre fuel rate of 10000 costs 125000, and 90 minutes
        // at a driver rate of 60000 per hour costs 90000.
        double biayaBensin = jarak * mMobil.getBiaya_bensin_perkilo();
        double biayaSopir = (double) durasiMenit * mMobil.getBiaya_sopir_perjam() / 60;
        double biayaSewa = (double) durasiMenit * mMobil.getBiaya_rental_perjam() / 60;
        mSewaAntarBaru.setJarak(jarak);
        mSewaAntarBaru.setDurasi_menit(durasiMenit);
        mSewaAntarBaru.setBiaya_bensin(biayaBensin);
        mSewaAntarBaru.setBiaya_sopir(biayaSopir);
        mSewaAntarBaru.setBiaya_sewa(biayaSewa);
        // Only the total is rounded to a whole amount; the three parts keep their fractions.
        mSewaAntarBaru.setTotal_biaya(Math.round(biayaBensin + biayaSopir + biayaSewa));
        // The master type is copied from the chosen car; dalam_kota and mode_sewa are the same
        // fixed values for every order made here.
        mSewaAntarBaru.setMaster_tipe(mMobil.getMaster_tipe());
        mSewaAntarBaru.setDalam_kota(3);
        mSewaAntarBaru.setMode_sewa("A");

        // Days, hours and minutes are split back out of durasiMenit, so 90 shows "0 hari, 1 jam,
        // 30 menit"; the distance shows DirectionFinder's own text.
        String infoOrder = "Jarak: " + route.distance.text + "\n"
                + "Waktu : " + durasiMenit / (24 * 60) + " hari, " + durasiMenit % (24 * 60) / 60 + " jam, " + durasiMenit % 60 + " menit\n"
                + String.format("Biaya: %s,-", rupiah(mSewaAntarBaru.getTotal_biaya()));
        // YA in this dialog submits the order, and TIDAK keeps the priced form.
        tampilkanAlertDialog(infoOrder, AD_ORDER_BARU);
    }

    /**
     * Day, hour and minute of a duration text such as "1 day 3 hours" or "2 hours 1 min".
     */
    @Override
    public int[] getTimeItems(String data) {
        // Words are read in number-unit pairs. "1 day 3 hours" gives [1,3,0], an unknown unit is
        // skipped, a last unpaired word is ignored, and a number word that is not an integer makes
        // parseInt throw.
        int[] items = new int[3];
        String[] kata = data.trim().split(" ");
        for (int i = 0; i + 1 < kata.length; i += 2) {
            int nilai = Integer.parseInt(kata[i]);
            if (kata[i + 1].startsWith("day")) {
                items[0] += nilai;
            } else if (kata[i + 1].startsWith("hour")) {
                items[1] += nilai;
            } else if (kata[i + 1].startsWith("min")) {
                items[2] += nilai;
            }
        }
        return items;
    }

    @Override
    public void AddPolylinePath(Route route) {
        if (mMap == null) {
            return;
        }
        // tandaiLokasi clears the map first, so an earlier route and car marker are gone before
        // the new line is drawn.
        tandaiLokasi(route.startLocation, route.startAddress, route.endLocation, route.endAddress);
        PolylineOptions polylineOptions = new PolylineOptions().geodesic(true).color(Color.BLUE).width(10);
        for (LatLng point : route.points) {
            polylineOptions.add(point);
        }
        mMap.addPolyline(polylineOptions);
    }

    /**
     * Clears the map and marks the pickup and the destination, with the camera on the pickup.
     */
    private void tandaiLokasi(LatLng penjemputan, String judulPenjemputan, LatLng tujuan, String judulTujuan) {
        // mMap.clear also removes the car marker, so its field is reset to avoid removing it a
        // second time.
        mMap.clear();
        mMarkerMobil = null;
        mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_penjemputan))
                .title(judulPenjemputan).position(penjemputan));
        mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_tujuan))
                .title(judulTujuan).position(tujuan));
        // The camera centres on the pickup at zoom 14.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(penjemputan, 14f));
    }

    @Override
    public void submitOrderBaru() {
        User user = UserTable.getUser();
        // The renter's name and phone come from UserTable, and the pickup note is taken from
        // etJemputInfo at submit time.
        mSewaAntarBaru.setNama_penyewa(user.getName());
        mSewaAntarBaru.setTlp_penyewa(user.getDetailUser().getNomor_telepon());
        mSewaAntarBaru.setInfo_penjemputan(etJemputInfo.getText().toString());
        // The progress bar stays until the TAMBAH_SEWA_ANTAR answer hides it.
        pbSewaAntar.show();

        Bundle bundle = new Bundle();
        bundle.putSerializable(WamoVariables.SEWA_ANTAR, mSewaAntarBaru);
        // The car's id is sent beside the order; mMobil is set, since pricing needed it.
        bundle.putInt(WamoVariables.MOBIL_ID, mMobil.getId_mobil());
        bundle.putInt(WamoVariables.USER_ID, user.getId());
        bundle.putInt(WamoVariables.ANDROID_PENYEWA, AndroidDeviceTable.getAndroidDevice().getId());
        bundle.putString(WamoVariables.IMEI, WamoPreferenceManager.getInstance().getImei());
        kirimKeWamoService(WamoVariables.TAMBAH_SEWA_ANTAR, bundle);
    }

    /**
     * Posts the JSON text to the URL; the answer is not read.
     */
    @Override
    public void kirimRequest(String url, final String jsonString) {
        // Both listeners are null, so the answer and any error are dropped.
        StringRequest request = new StringRequest(Request.Method.POST, url, null, null) {
            @Override
            public String getBodyContentType() {
                // Overriding the body and its content type replaces StringRequest's form encoding
                // with the JSON text sent as UTF-8.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return jsonString.getBytes(StandardCharsets.UTF_8);
            }
        };
        // The URL is also passed as the second argument to addToRequestQueue.
        VolleySingleton.getInstance().addToRequestQueue(request, url);
    }

    @Override
    public Bitmap getCroppedBitmap(Bitmap bitmap) {
        // The output has the source's size and starts fully transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The circle's diameter is the shorter side, centred; a 200×100 photo gives radius 50 at
        // (100,50).
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f, paint);
        // SRC_IN keeps the photo's pixels only where the circle was drawn, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    @Override
    public void openDrawer() {
        drawer.openDrawer(GravityCompat.START);
    }

    @Override
    public void closeDrawer() {
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public void tampilkanAlertDialog(String message, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(position == AD_ORDER_BARU ? "YA" : "Oke", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (position == AD_ORDER_BARU) {
                            submitOrderBaru();
                        } else if (position == AD_REQUEST_LOCATION) {
                            // Cleared so that cekGPS checks again on the return from the settings.
                            requestCekGPS = false;
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null));
                            // NEW_TASK opens the system settings page as a separate task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                })
                .setTitle(R.string.informasiwamo)
                .setIcon(R.mipmap.ic_wamobaru)
                .setCancelable(false);
        // Only the order dialog gets TIDAK, and TIDAK only closes it.
        if (position == AD_ORDER_BARU) {
            builder.setNegativeButton("TIDAK", null);
        }
        builder.create().show();
    }

    private void kirimKeWamoService(String action, Bundle bundle) {
        // A new Handler made here binds to the calling thread's Looper, the main thread for every
        // caller in this class, so onReceiveResult runs where views can change. Each request gets
        // its own receiver.
        ServiceResultReceiver mReceiver = new ServiceResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        // The receiver travels in the intent's extras under "receiverTag".
        bundle.putParcelable("receiverTag", mReceiver);
        Intent intent = new Intent(this, WamoService.class);
        // The action names the request, and the same string comes back as ACTION in
        // onReceiveResult.
        intent.setAction(action);
        intent.putExtras(bundle);
        startService(intent);
    }

    private String rupiah(double biaya) {
        // The default locale's currency pattern is kept, but its symbols are replaced: the symbol
        // from R.string.mata_uang, '.' between thousands and ',' before the fraction digits, so
        // 150000 prints its thousands as "150.000".
        DecimalFormat kursIndonesia = (DecimalFormat) DecimalFormat.getCurrencyInstance();
        DecimalFormatSymbols formatRp = new DecimalFormatSymbols();
        formatRp.setCurrencySymbol(getString(R.string.mata_uang));
        formatRp.setGroupingSeparator('.');
        formatRp.setDecimalSeparator(',');
        kursIndonesia.setDecimalFormatSymbols(formatRp);
        return kursIndonesia.format(biaya);
    }
}
