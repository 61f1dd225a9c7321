/*
 * Hosts the daily-rental screen: a tab pager of fragments, plus the location, place-picker and
 * service work those fragments need. The activity talks to other listeners only through local
 * broadcasts on the PUSH_NOTIFICATION action, each tagged with a TYPE and a CATEGORY. Each
 * onResume runs two things: a location permission and settings check, gated by the requestCekGPS
 * flag, and a WamoService download of active rentals. That download's result comes back through
 * onReceiveResult and is rebroadcast. Push notifications arrive on the same action while the
 * activity is started and open dialogs whose OK button acts according to the code passed to
 * tampilkanAlertDialog.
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
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.adapter.SewaHarianViewPagerAdapter;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.AndroidDeviceTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.UserTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.dialog.PilihTipeMobilDialog;
import com.garrevia.nikinetrahutama.wamountukpelanggan.fragment.SewaHarianFragment;
import com.garrevia.nikinetrahutama.wamountukpelanggan.interfaces.SewaHarianInterface;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Mobil;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.SewaMobilAktif;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoPreferenceManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.ServiceResultReceiver;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.WamoService;

import java.util.ArrayList;

public class SewaHarianActivity extends AppCompatActivity implements SewaHarianFragment.SewaHarianFragmentListener
        , PilihTipeMobilDialog.OnTipeMobilKepilihListener
        , ServiceResultReceiver.Receiver, SewaHarianInterface {
    /**
     * Created in inisialisasi from onCreate, so it exists before onStart registers it. It is
     * registered only between onStart and onStop, so notifications sent while the activity is
     * stopped never reach it.
     */
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Request codes for startActivityForResult and permission requests. onActivityResult tells
     * results apart by PLACE_PICKER_REQUEST and DETAIL_SEWA_HARIAN_BARU.
     */
    private static final int PLACE_PICKER_REQUEST = 97;
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Passed only to startResolutionForResult. It shares the value 1 with
     * AD_KONFIRMASI_SEWA_HARIAN, but the two are never compared with each other.
     */
    private static final int REQUEST_CHECK_SETTINGS = 0x1;
    /**
     * Dialog codes for tampilkanAlertDialog, each choosing what its OK button does. Any other
     * value, such as the 0 used for plain messages, makes OK only close the dialog.
     */
    private static final int AD_KONFIRMASI_SEWA_HARIAN = 0x1;
    private static final int AD_SEWA_HARIAN_SELESAI = 0x2;
    private static final int AD_REQUEST_LOCATION = 0x3;
    /**
     * DETAIL_SEWA_HARIAN_BARU is the request code for the detail screen.
     * DETAIL_SEWA_HARIAN_BARU_OK is the result code that screen must return for the order to count
     * as submitted; RESULT_OK alone is not enough.
     */
    private static final int DETAIL_SEWA_HARIAN_BARU = 0xCA;
    private static final int DETAIL_SEWA_HARIAN_BARU_OK = 0xCC;

    /**
     * Set in onCreate, before the first onResume calls checkGPS, which relies on it being
     * non-null.
     */
    private SettingsClient mSettingsClient;
    /**
     * Rebuilt by buildLocationSettingsRequest right before each checkLocationSetting call.
     */
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * While true, checkGPS does nothing, so each onResume does not fire another permission request
     * or settings check. The settings-check callbacks, the permission answer and the way to the
     * app's settings set it back to false.
     */
    private boolean requestCekGPS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the toolbar, pager and tabs are looked up. inisialisasi
        // runs last because it needs those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sewa_harian);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);

        TextView mTitle = (TextView) myToolbar.findViewById(R.id.toolbar_title);
        mTitle.setText(R.string.sewa_harian);

        // Only on SDK levels below JELLY_BEAN is the title font set from code, using the support
        // font loader.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            Typeface typeface = ResourcesCompat.getFont(this, R.font.lato_light_ttf);
            mTitle.setTypeface(typeface);
        }

        // The settings client must exist before onResume triggers checkGPS and then
        // checkLocationSetting.
        mSettingsClient = LocationServices.getSettingsClient(this);
        inisialisasi();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res=false;
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
                break;
        }
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both calls run on every resume, including the return from the place picker, the settings
        // resolution or the app settings screen. The location check repeats only when
        // requestCekGPS has been cleared, while the active-rental download always repeats.
        checkGPS();
        requestSewaAntarAktif();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The foreground flag and the receiver registration follow onStart/onStop, so both are
        // undone in the mirror callback.
        WamoPreferenceManager.getInstance().setIsInForeground(true);
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver,
                new IntentFilter(WamoVariables.PUSH_NOTIFICATION));
    }

    @Override
    protected void onStop() {
        super.onStop();
        WamoPreferenceManager.getInstance().setIsInForeground(false);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only answers to the location request code are handled; any other request code is
        // ignored.
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            // Only an explicit denial shows the dialog that leads to the app's settings screen.
            // Otherwise the flag is cleared, so the next onResume checks again.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                tampilkanAlertDialog(getString(R.string.butuh_ijin_lokasi), AD_REQUEST_LOCATION);
            } else {
                requestCekGPS = false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked place is broadcast only when both its address and its name are non-empty. The
        // Place goes into a Bundle under "PLACE" as a Parcelable, with category
        // CATEGORY_PLACE_PICKER, so a listener receives it without a direct reference to this
        // activity.
        if(requestCode == PLACE_PICKER_REQUEST){
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(this, data);
                if(place!=null){
                    String region = place.getAddress().toString();
                    String regionName = place.getName().toString();
                    // For example, a place with a name but an empty address string is dropped
                    // silently.
                    if(region.length() > 0 && regionName.length() > 0){
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("PLACE", (Parcelable) place);
                        Intent pushNotification = new Intent(WamoVariables.PUSH_NOTIFICATION);
                        pushNotification.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_INTENT_COMMUNICATION);
                        pushNotification.putExtra(WamoVariables.CATEGORY, WamoVariables.CATEGORY_PLACE_PICKER);
                        pushNotification.putExtra(WamoVariables.DATA, bundle);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                    }
                }
            }
        }else if(requestCode == DETAIL_SEWA_HARIAN_BARU){
            if(resultCode == DETAIL_SEWA_HARIAN_BARU_OK){
                requestSewaAntarAktif();
                String pesan = "Terima Kasih. Pesanan Anda sudah diproses.";
                tampilkanAlertDialog(pesan, 0);
                Intent pushNotification = new Intent(WamoVariables.PUSH_NOTIFICATION);
                pushNotification.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_INTENT_COMMUNICATION);
                pushNotification.putExtra(WamoVariables.CATEGORY, WamoVariables.CATEGORY_SUBMIT_SEWA_HARIAN);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            }
        }
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Results are told apart by the ACTION string in the bundle; only
        // DOWNLOAD_SEWA_MOBIL_AKTIF is handled and anything else falls to the empty default.
        String action = resultData.getString(WamoVariables.ACTION, null);
        switch (action){
            case WamoVariables.DOWNLOAD_SEWA_MOBIL_AKTIF:
                // ERROR_RESULT is checked before ERROR_RESPONSE. Either failure shows a toast on
                // the UI thread and starts another download, so each failed result is followed by
                // a new request.
                boolean errorResult = resultData.getBoolean(WamoVariables.ERROR_RESULT);
                if(errorResult){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String err = "jaringan error.";
                            Toast.makeText(SewaHarianActivity.this, err, Toast.LENGTH_LONG).show();
                            requestSewaAntarAktif();
                        }
                    });
                    break;
                }
                boolean errorResponse = resultData.getBoolean(WamoVariables.ERROR_RESPONSE);
                if(errorResponse){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For an error response, DATA carries the message string to show. On
                            // success, DATA instead holds the serialized list of active rentals.
                            String err = resultData.getString(WamoVariables.DATA);
                            Toast.makeText(SewaHarianActivity.this, err, Toast.LENGTH_LONG).show();
                            requestSewaAntarAktif();
                        }
                    });
                    break;
                }
                // The list is passed straight on to requestSewaAntarAktifResult, which
                // rebroadcasts it.
                ArrayList<SewaMobilAktif> listSewaAktif =
                        (ArrayList<SewaMobilAktif>)resultData.getSerializable(WamoVariables.DATA);
                requestSewaAntarAktifResult(listSewaAktif);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnPenjemputanClicked() {
        MembukaPlacePicker();
    }

    @Override
    public void OnTujuanClicked() {
        MembukaPlacePicker();
    }

    @Override
    public void OnPilihTipeMobil(SewaMobilAktif mSewaMobilBaru) {
        // The vehicle-type dialog is built from the logged-in user, this device's record, the
        // pickup coordinates and the rental start and end times from the order being built.
        int user_id = UserTable.getUser().getId();
        int android_id = AndroidDeviceTable.getAndroidDevice().getId();
        double latitude_penjemputan = mSewaMobilBaru.getLat_penjemputan();
        double longitude_penjemputan = mSewaMobilBaru.getLng_penjemputan();
        String waktu_awal = mSewaMobilBaru.getWaktu_awal();
        String waktu_akhir = mSewaMobilBaru.getWaktu_akhir();
        DialogFragment dialog = PilihTipeMobilDialog.newInstance(user_id, android_id,
                latitude_penjemputan, longitude_penjemputan, 0, WamoVariables.TIPE_SEWA_HARIAN,
                waktu_awal, waktu_akhir);
        // The dialog cannot be dismissed by back or an outside touch, so it closes through its own
        // buttons; a chosen type reaches onTipeMobilKepilih.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void OnTampilkanAlertDialog(String message, int code) {
        // The incoming code is not passed on: 0 is always used, so OK on these dialogs only closes
        // them.
        tampilkanAlertDialog(message, 0);
    }

    @Override
    public void OnSewaHarianFragmentCekBiaya(SewaMobilAktif newOrder, Mobil mobil) {
        // The detail screen is opened by an action string, with the order and the chosen car as
        // extras. Its result returns to onActivityResult under DETAIL_SEWA_HARIAN_BARU.
        Intent detailSewaActivity = new Intent(WamoVariables.DETAIL_SEWA_ACTIVITY);
        detailSewaActivity.putExtra(WamoVariables.MODE_TAMPILAN, "SEWA_HARIAN_BARU");
        detailSewaActivity.putExtra("sewaHarian", newOrder);
        detailSewaActivity.putExtra("mobil", mobil);
        startActivityForResult(detailSewaActivity, DETAIL_SEWA_HARIAN_BARU);
    }

    private void MembukaPlacePicker(){
        try {
            PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();
            Intent intent = intentBuilder.build(this);
            startActivityForResult(intent, PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTipeMobilKepilih(Mobil m) {
        // The chosen Mobil is serialized into a bundle under MOBIL and broadcast with category
        // CATEGORY_PILIH_TIPE_MOBIL.
        Intent pushNotification = new Intent(WamoVariables.PUSH_NOTIFICATION);
        Bundle bundle = new Bundle();
        bundle.putSerializable(WamoVariables.MOBIL, m);
        pushNotification.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_INTENT_COMMUNICATION);
        pushNotification.putExtra(WamoVariables.CATEGORY, WamoVariables.CATEGORY_PILIH_TIPE_MOBIL);
        pushNotification.putExtra(WamoVariables.DATA,
                bundle);
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
    }

    @Override
    public void onTidakAdaMobilTerdekat() {

    }

    @Override
    public void inisialisasi() {
        // The receiver acts only on PUSH_TYPE_NOTIF intents, so the activity's own
        // PUSH_TYPE_INTENT_COMMUNICATION broadcasts on the same action pass through without effect
        // here. The category string is first mapped to 0 (rental finished), 1 (rental confirmed)
        // or -1 (ignored), and then the matching dialog code is chosen.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals(WamoVariables.PUSH_NOTIFICATION)) {
                        int type = intent.getIntExtra(WamoVariables.TYPE, 0);

                        if (type == WamoVariables.PUSH_TYPE_NOTIF) {
                            String category = intent.getStringExtra(WamoVariables.CATEGORY);
                            final int kategoriAksi;
                            switch (category){
                                case WamoVariables.CATEGORY_SEWA_HARIAN_SELESAI:
                                    kategoriAksi = 0;
                                    break;
                                case WamoVariables.CATEGORY_KOFIRMASI_SEWA_HARIAN:
                                    kategoriAksi = 1;
                                    break;
                                default:
                                    kategoriAksi = -1;
                                    break;
                            }

                            switch (kategoriAksi){
                                case 0:
                                    String message = getString(R.string.msgsewaharianselesai);
                                    tampilkanAlertDialog(message, AD_SEWA_HARIAN_SELESAI);
                                    break;
                                case 1:
                                    message = getString(R.string.sewa_harian_terkonfirmasi);
                                    tampilkanAlertDialog(message, AD_KONFIRMASI_SEWA_HARIAN);
                                    break;
                                default: break;
                            }
                        }
                    }

                }
            }
        };

        // Each tab gets a custom view from the adapter at the same index, so the adapter's tab
        // count and getTabView indices must match.
        SewaHarianViewPagerAdapter mSewaHarianViewPagerAdapter =
                new SewaHarianViewPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(mSewaHarianViewPagerAdapter);

        TabLayout mTabLayout = findViewById(R.id.tabs);
        mTabLayout.setupWithViewPager(viewPager, true);
        for(int i=0; i<mTabLayout.getTabCount(); i++){
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            assert tab != null;
            tab.setCustomView(mSewaHarianViewPagerAdapter.getTabView(i));
        }
    }

    @Override
    public void checkGPS() {
        // While a permission request or settings check is pending, the flag is true and this
        // returns at once. With permission, a fresh settings request is built and checked; without
        // it, the flag is set before asking so the resume that follows the permission prompt does
        // not ask again.
        if(!requestCekGPS){
            if (cekAksesLocationPermission()) {
                buildLocationSettingsRequest();
                checkLocationSetting();
            }else {
                requestCekGPS = true;
                requestAccessLocationPermission();
            }
        }
    }

    @Override
    public boolean cekAksesLocationPermission() {
        // Any exception during the check is printed and counted as not granted.
        boolean result = false;
        try {
            int permissionState = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION);

            if(permissionState== PackageManager.PERMISSION_GRANTED){
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void requestAccessLocationPermission() {
        try {
            // When the system says an explanation is due, a dialog with a single button is shown
            // first and the permission is requested only after that button is pressed. Otherwise
            // the system prompt appears right away. Either way the answer arrives in
            // onRequestPermissionsResult.
            boolean shouldProvideRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.ACCESS_FINE_LOCATION);
            if (shouldProvideRationale) {
                AlertDialog.Builder builder =  new AlertDialog.Builder(this);
                String message = "aplikasi membutuhkan ijin untuk mengakses lokasi.";

                builder.setMessage(String.valueOf(message))
                        .setPositiveButton("Oke",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        //Request permission
                                        ActivityCompat.requestPermissions(SewaHarianActivity.this,
                                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                REQUEST_PERMISSIONS_REQUEST_CODE);
                                    }
                                })
                        .setTitle(R.string.informasiwamo)
                        .setIcon(R.mipmap.ic_wamobaru);

                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_PERMISSIONS_REQUEST_CODE);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder mBuilder = new LocationSettingsRequest.Builder();
        // A default LocationRequest is used, so only the settings it needs by default are checked.
        LocationRequest mLocationRequest = new LocationRequest();
        mBuilder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = mBuilder.build();
    }

    @Override
    public void checkLocationSetting() {
        // Both listeners are tied to this activity, so they are not called after it is destroyed.
        // Success clears the flag. Failure clears it in every case, after showing the system
        // resolution dialog or a toast, so the next onResume, such as the one after the resolution
        // dialog closes, runs the check again.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        requestCekGPS = false;
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The failure is read as an ApiException to get its status code. Codes
                        // other than the two below only clear the flag.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(SewaHarianActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    //do nothing
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be "
                                        + "fixed here. Fix in Settings.";
                                Toast.makeText(SewaHarianActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                                break;
                        }
                        requestCekGPS = false;
                    }
                });
    }

    @Override
    public void requestSewaAntarAktif() {
        //start the service
        ServiceResultReceiver mReceiver = new ServiceResultReceiver(new Handler());
        mReceiver.setReceiver(this);

        Bundle bundle = new Bundle();
        // The service is given the user id, this device's id and the stored IMEI, under the keys
        // that WamoVariables defines.
        bundle.putInt(WamoVariables.USER_ID, UserTable.getUser().getId());
        bundle.putInt(WamoVariables.ANDROID_PENYEWA, AndroidDeviceTable.getAndroidDevice().getId());
        bundle.putString(WamoVariables.IMEI, WamoPreferenceManager.getInstance().getImei());
        bundle.putParcelable("receiverTag", mReceiver);

        Intent intent = new Intent(this, WamoService.class);
        intent.setAction(WamoVariables.DOWNLOAD_SEWA_MOBIL_AKTIF);
        intent.putExtras(bundle);
        startService(intent);
    }

    @Override
    public void requestSewaAntarAktifResult(ArrayList<SewaMobilAktif> listSewaAktif) {
        // The downloaded list is serialized under SEWA_MOBIL inside the DATA bundle and broadcast
        // with category CATEGORY_DOWNLOAD_SEWA_MOBIL_AKTIF.
        Intent pushNotification = new Intent(WamoVariables.PUSH_NOTIFICATION);
        Bundle bundle = new Bundle();
        bundle.putSerializable(WamoVariables.SEWA_MOBIL, listSewaAktif);
        pushNotification.putExtra(WamoVariables.DATA, bundle);
        pushNotification.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_INTENT_COMMUNICATION);
        pushNotification.putExtra(WamoVariables.CATEGORY, WamoVariables.CATEGORY_DOWNLOAD_SEWA_MOBIL_AKTIF);
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
    }

    @Override
    public void tampilkanAlertDialog(String message, final int AD) {
        // Each dialog cannot be cancelled, so OK is the only way out and always runs the branch
        // for its code. For example, code 2 broadcasts CATEGORY_SEWA_ANTAR_SELESAI with
        // SEWA_HARIAN set to true and then reloads active rentals, while code 1 only reloads.
        AlertDialog.Builder builder =  new AlertDialog.Builder(SewaHarianActivity.this);
        builder.setMessage(String.valueOf(message))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    if(AD == AD_KONFIRMASI_SEWA_HARIAN){
                        requestSewaAntarAktif();
                    }else if(AD == AD_SEWA_HARIAN_SELESAI){
                        Intent pushAktifOrderSelesai = new Intent(WamoVariables.PUSH_NOTIFICATION);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(WamoVariables.SEWA_HARIAN, true);
                        pushAktifOrderSelesai.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_INTENT_COMMUNICATION);
                        pushAktifOrderSelesai.putExtra(WamoVariables.CATEGORY, WamoVariables.CATEGORY_SEWA_ANTAR_SELESAI);
                        pushAktifOrderSelesai.putExtra(WamoVariables.DATA,
                                bundle);
                        LocalBroadcastManager.getInstance(SewaHarianActivity
                                .this).sendBroadcast(pushAktifOrderSelesai);

                        requestSewaAntarAktif();
                    }else if(AD == AD_REQUEST_LOCATION){
                        // Cleared so that checkGPS checks again on the return from the settings.
                        requestCekGPS = false;
                        // Opens this package's app-details settings screen, where the user can
                        // grant location by hand. FLAG_ACTIVITY_NEW_TASK launches it as a separate
                        // task.
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", "com.garrevia.nikinetrahutama.wamountukpelanggan", null);
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    }
                })
                .setTitle(R.string.informasiwamo)
                .setIcon(R.mipmap.ic_wamobaru)
                .setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
