/*
 * The main screen shown after sign-in. It offers a menu grid and drawer buttons that open the
 * rental screens through intent actions. On every resume it checks the signed-in user and their
 * profile, then runs location permission and location settings checks, then asks WamoService for
 * the active rentals. A successful download shows the grid and reconnects the chat socket. While
 * the activity is started, it reacts to local push broadcasts about finished or pending rentals.
 * Two flags, warningProfile and requestCekGPS, stop repeated resumes from stacking the same dialog
 * or prompt.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.adapter.MainMenuAdapter;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.AndroidDeviceTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.UserTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.interfaces.MainInterface;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.User;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoApplication;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoPreferenceManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.ServiceResultReceiver;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.WamoService;

/**
 * The activity is the grid's click listener, the callback target for WamoService results, and the
 * implementation of every MainInterface step called from the lifecycle methods.
 */
public class MainActivity extends AppCompatActivity implements MainMenuAdapter.OnMainMenuListener, ServiceResultReceiver.Receiver,MainInterface {

    private FirebaseAuth mAuth;

    private GridView gridview;

    /**
     * Set to true when cekUser shows a profile warning. While it is true, cekUser skips every
     * check, so later resumes do not open more dialogs. Only the AD_PROFILE dialog button clears
     * it.
     */
    private boolean warningProfile;

    /**
     * Dialog codes passed to tampilkanAlertDialog to choose what its "Oke" button does. Only
     * AD_PROFILE and AD_REQUEST_LOCATION have actions there, while AD_FITUR and
     * AD_KONFIRMASI_SEWA_HARIAN only dismiss.
     */
    private static final int AD_PROFILE = 1;
    private static final int AD_FITUR = 2;
    private static final int AD_KONFIRMASI_SEWA_HARIAN = 3;
    private static final int AD_REQUEST_LOCATION = 4;

    /**
     * Used both as the runtime permission request code and as a dialog code. For a dialog, it
     * makes the button ask for the permissions.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Request code for the location settings resolution, matched in onActivityResult. It shares
     * the value 1 with AD_PROFILE, but the two travel on separate paths and never meet.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;

    private SettingsClient mSettingsClient;
    /**
     * Built by buildLocationSettingsRequest, which has to run before checkLocationSetting reads
     * it.
     */
    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * True while a permission prompt is pending. cekGPS does nothing while it is set, so a resume
     * during the prompt cannot start a second request.
     */
    private boolean requestCekGPS;

    /**
     * Both permissions are requested together, and cekAksesLocationPermission reports access only
     * when both are granted.
     */
    private static final String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Registered in onStart and unregistered in onStop, so push broadcasts are handled only while
     * the activity is started. Each notification category is first mapped to a small action number
     * and then acted on.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A value of -1 means the category was not recognised. The second switch has no case
            // for it, so such a push does nothing. For example, CATEGORY_SEWA_HARIAN_SELESAI maps
            // to 1, which calls sewaMobilSelesai with TIPE_SEWA_HARIAN.
            int kategoriAksi = -1;
            int eventAksi = 0;
            if(action!=null)
            {
                if (action.equals(WamoVariables.PUSH_NOTIFICATION))
                {
                    // A missing type extra reads as 0.
                    int type =intent.getIntExtra(WamoVariables.TYPE,0);

                    if(type==WamoVariables.PUSH_TYPE_NOTIF)
                    {
                        //menampilkan notif sesuai dengan tipe
                        String category=intent.getStringExtra(WamoVariables.CATEGORY);

                        switch (category)
                        {
                            case WamoVariables.CATEGORY_KOFIRMASI_SEWA_HARIAN:
                                kategoriAksi=2;
                                break;
                            case WamoVariables.CATEGORY_SEWA_ANTAR_SELESAI:
                                kategoriAksi=0;
                                break;
                            case WamoVariables.CATEGORY_SEWA_HARIAN_SELESAI:
                                kategoriAksi=1;
                                break;
                        }


                        // Case 2 shows the daily rental confirmation under
                        // AD_KONFIRMASI_SEWA_HARIAN, whose button only closes the dialog.
                        switch (kategoriAksi)
                        {
                            case 0:
                                sewaMobilSelesai(WamoVariables.TIPE_SEWA_ANTAR);
                                break;
                            case 1:
                                sewaMobilSelesai(WamoVariables.TIPE_SEWA_HARIAN);
                                break;
                            case 2:
                                tampilkanAlertDialog(getString(R.string.msgkonfirmasisewaharian),AD_KONFIRMASI_SEWA_HARIAN);
                                break;
                        }

                    }
                    else if(type==WamoVariables.PUSH_TYPE_SOCKET)
                    {

                        String event =intent.getStringExtra(WamoVariables.EVENT);

                        // Connect maps to 0 and disconnect to 1. Any other event maps to -1, which
                        // the next switch ignores.
                        switch (event)
                        {
                            case WamoVariables.CONNECT_EVENT:
                                eventAksi=0;
                                break;
                            case WamoVariables.DISCONNECT_EVENT:
                                eventAksi=1;
                                break;
                            default:
                                eventAksi=-1;
                                break;
                        }

                        switch (eventAksi)
                        {
                            case 0:

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });

                                break;
                            case 1:

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });


                                break;
                        }
                    }

                }
            }
        }
    };





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before inisialisasi looks up the toolbar, drawer, grid and
        // buttons.
        setContentView(R.layout.activity_main);
        inisialisasi();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Only when the drawer is closed does it record the exit
        // in the preferences and leave.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            WamoPreferenceManager.getInstance().setKeluar(true);
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean berhasil=false;
        int id = item.getItemId();


        // This menu item signs out of Firebase and finishes, the same as the drawer's
        // buttonKeluar.
        if (id == R.id.action_settings) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);

            mAuth.signOut();
            finish();

            berhasil=true;
        }else{
            berhasil=super.onOptionsItemSelected(item);
        }


        return berhasil;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode)
        {
            case REQUEST_PERMISSIONS_REQUEST_CODE:

                // An empty result array, given when the prompt is interrupted, is ignored. Only
                // the first entry is checked, which is coarse location because
                // PERMISSIONS_LOCATION lists it first.
                if(grantResults.length>0)
                {

                    if(grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        // cekGPS did not build the request on its way to the permission prompt.
                        buildLocationSettingsRequest();
                        checkLocationSetting();
                    }else {
                        // On denial, the AD_REQUEST_LOCATION dialog clears requestCekGPS and sends
                        // the user to the app's system settings.
                        tampilkanAlertDialog(getString(R.string.ijin_location_permission_rationale),AD_REQUEST_LOCATION);
                    }
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode)
        {
            case REQUEST_CHECK_SETTINGS:{
                switch (resultCode)
                {
                    // After the user accepts the settings change, the flag is simply cleared.
                    case RESULT_OK:
                        requestCekGPS=false;
                        break;
                    // After cancelling, the flag is cleared first so that cekGPS does not skip.
                    // This runs the settings check again and may show the resolution dialog again.
                    case RESULT_CANCELED:
                        requestCekGPS=false;
                        ///mencoba untuk menjalankan lagi mungkin user sudah mengaktifkan GPS
                        cekGPS();
                        break;
                }
            }
            break;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The foreground flag is true only between onStart and onStop.
        WamoPreferenceManager.getInstance().setIsInForeground(true);

        // Pairs with the unregister in onStop. Registering twice without it would deliver each
        // push twice.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver,new IntentFilter(WamoVariables.PUSH_NOTIFICATION));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order matters here. cekUser can call kembaliKeSplashActivity, which finishes the
        // activity, and the isFinishing guard then skips the service call that needs UserTable's
        // user and device.
        cekUser();
        cekGPS();
        // Shows the grid again, since openActivity hides it when another screen is launched.
        gridview.setVisibility(View.VISIBLE);
        if (!isFinishing()) {
            requestSewaMobilAktif();
        }
    }

    /**
     * Loads the active rentals; onReceiveResult reconnects the chat socket once they are stored.
     */
    private void requestSewaMobilAktif() {
        // The receiver's Handler is created on the calling thread, the main thread from onResume,
        // and onReceiveResult handles the reply.
        ServiceResultReceiver mReceiver = new ServiceResultReceiver(new Handler());
        mReceiver.setReceiver(this);
        Bundle bundle = new Bundle();
        // The user id, the device id from AndroidDeviceTable and the stored IMEI identify whose
        // active rentals to download.
        bundle.putInt(WamoVariables.USER_ID, UserTable.getUser().getId());
        bundle.putInt(WamoVariables.ANDROID_PENYEWA, AndroidDeviceTable.getAndroidDevice().getId());
        bundle.putString(WamoVariables.IMEI, WamoPreferenceManager.getInstance().getImei());
        // WamoService receives the callback receiver inside the extras under this key.
        bundle.putParcelable("receiverTag", mReceiver);
        Intent intent = new Intent(this, WamoService.class);
        // The action string tells WamoService what to do, and the reply carries the same action
        // back so that onReceiveResult can route it.
        intent.setAction(WamoVariables.DOWNLOAD_SEWA_MOBIL_AKTIF);
        intent.putExtras(bundle);
        startService(intent);
    }







    @Override
    protected void onStop() {
        super.onStop();

        // Pairs with onStart, marking the app as no longer in the foreground.
        WamoPreferenceManager.getInstance().setIsInForeground(false);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with RegisterSocket in inisialisasi, so the socket registration lives as long as
        // this activity instance.
        WamoApplication.getInstance().UnregisterSocket();
    }

    @Override
    public void onReceiveResult(int resultCode, final Bundle resultData) {

        boolean errorResult;
        boolean errorResponse;
        // Only the active rental download is handled here. Results carrying any other action are
        // ignored.
        String action=resultData.getString(WamoVariables.ACTION,null);
        switch (action)
        {

            case WamoVariables.DOWNLOAD_SEWA_MOBIL_AKTIF:
                // ERROR_RESULT marks a network failure and ERROR_RESPONSE marks a server error
                // whose message is in DATA. Both hide the grid, so the rental menu cannot be used
                // without the active rental data.
                errorResult=resultData.getBoolean(WamoVariables.ERROR_RESULT);
                if (errorResult)
                {
                    //jaringan issue
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this,"jaringan error.",Toast.LENGTH_LONG).show();
                            gridview.setVisibility(View.GONE);
                        }
                    });

                }else{
                    errorResponse=resultData.getBoolean(WamoVariables.ERROR_RESPONSE);
                    if(errorResponse)
                    {
                        ////response error
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                String data = resultData.getString(WamoVariables.DATA);
                                Toast.makeText(MainActivity.this,data,Toast.LENGTH_LONG).show();
                                gridview.setVisibility(View.GONE);
                            }
                        });


                    }else{
                        //sukses
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                ///rekonek socket
                                gridview.setVisibility(View.VISIBLE);
                                // The socket is reconnected only after the active rentals have
                                // been downloaded without error.
                                WamoApplication.getInstance().RekonekSocket();
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    public void onMenuClicked(String tipe_sewa) {
        // The grid item's type picks the screen. TIPE_KOSONG items only show a "coming soon"
        // dialog.
        switch (tipe_sewa)
        {

            case WamoVariables.TIPE_SEWA_HARIAN:

                openActivity(WamoVariables.SEWA_HARIAN_ACTIVITY);

                break;
            case WamoVariables.TIPE_SEWA_ANTAR:

                openActivity(WamoVariables.SEWA_ANTAR_ACTIVITY);

                break;
            case WamoVariables.TIPE_KOSONG:

                tampilkanAlertDialog("fitur akan segera hadir",AD_FITUR);

                break;
        }
    }

    @Override
    public void inisialisasi() {

        // The settings client and mAuth are set here, in onCreate, before onResume first uses them
        // in cekGPS and cekUser.
        mSettingsClient = LocationServices.getSettingsClient(this);
        mAuth = FirebaseAuth.getInstance();

        // Registered once per activity instance and unregistered in onDestroy.
        WamoApplication.getInstance().RegisterSocket();
        setTitle(null);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer. syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        gridview =(GridView) findViewById(R.id.gridview);
        // Grid taps come back through onMenuClicked.
        gridview.setAdapter(new MainMenuAdapter(this));

        Button buttonSewaAntar=(Button) findViewById(R.id.buttonSewaAntar);
        // Each drawer button closes the drawer before acting, so the drawer is not left open on
        // return.
        buttonSewaAntar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                openActivity(WamoVariables.SEWA_ANTAR_ACTIVITY);
            }
        });

        Button buttonSewaHarian=(Button) findViewById(R.id.buttonSewaHarian);
        buttonSewaHarian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                openActivity(WamoVariables.SEWA_HARIAN_ACTIVITY);
            }
        });

        Button buttonProfile=(Button)findViewById(R.id.buttonProfile);
        buttonProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                openActivity(WamoVariables.USER_PROFILE_ACTIVITY);
            }
        });

        Button buttonKeluar=(Button) findViewById(R.id.buttonKeluar);
        buttonKeluar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
                mAuth.signOut();
                finish();
            }
        });


        // Only on devices older than Jelly Bean are the titles and drawer buttons given the Lato
        // font in code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {


            Typeface typeface = ResourcesCompat.getFont(MainActivity.this, R.font.lato_light_ttf);
            TextView tvJudul=(TextView)findViewById(R.id.tvJudulMain);
            TextView tvJudul2=(TextView)findViewById(R.id.tVSubJudulMain);

            tvJudul.setTypeface(typeface);
            tvJudul2.setTypeface(typeface);
            buttonSewaAntar.setTypeface(typeface);
            buttonSewaHarian.setTypeface(typeface);
            buttonKeluar.setTypeface(typeface);
            buttonProfile.setTypeface(typeface);
        }

        // Opening the main screen cancels all of this app's shown notifications. getSystemService
        // may return null, hence the check.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager!=null)
            notificationManager.cancelAll();

    }

    @Override
    public void cekUser() {

        final User user;

        // While a profile warning is open or unanswered, the whole check is skipped.
        if(!warningProfile)
        {
            // Without a Firebase user, or later without a stored user row, the activity returns to
            // the splash screen.
            if(mAuth.getCurrentUser()==null)
            {
                kembaliKeSplashActivity();
            }
            else {
                user=UserTable.getUser();


                if(user!=null)
                {
                    // Each warning returns early, so the flag stays set until the dialog's button
                    // clears it.
                    if(UserTable.getUser().getTerverifikasi()==0)
                    {
                        warningProfile=true;
                        tampilkanAlertDialog(getString(R.string.akun_belum_verifikasi),AD_PROFILE);
                        return;
                    }
                    // A null detail object passes without a warning. Only a detail object with a
                    // null or too short phone number triggers one.
                    if(user.getDetailUser()!=null){
                        if(user.getDetailUser().getNomor_telepon()!=null){

                            // A phone number of fewer than five characters, such as "1234", counts
                            // as not filled in.
                            if(user.getDetailUser().getNomor_telepon().length()<5)
                            {
                                warningProfile=true;
                                tampilkanAlertDialog(getString(R.string.akun_belum_verifikasi),AD_PROFILE);
                                return;
                            }

                        }else {
                            warningProfile=true;
                            tampilkanAlertDialog(getString(R.string.akun_belum_verifikasi),AD_PROFILE);
                            return;
                        }
                    }
                }else{
                    kembaliKeSplashActivity();
                }

            }

            // Reached when no warning returned early, so the flag ends up false.
            warningProfile=false;
        }

    }

    @Override
    public void kembaliKeSplashActivity() {
        Intent splashActivity=new Intent(MainActivity.this,SplashActivity.class);
        startActivity(splashActivity);
        // Finishing means back from the splash screen does not return here.
        finish();
    }


    @Override
    public void cekGPS() {
        // Skipped entirely while a permission prompt is pending.
        if(!requestCekGPS)
        {
            if(cekAksesLocationPermission()){
                // Location access is recorded as available before the settings check runs, and the
                // check's success records it again.
                WamoPreferenceManager.getInstance().setCanAccessLocation(true);
                buildLocationSettingsRequest();
                checkLocationSetting();
            }else{
                // Set before prompting so that resumes during the prompt do not prompt again. The
                // permission result, the rationale dialog or the settings check clears it.
                requestCekGPS=true;
                WamoPreferenceManager.getInstance().setCanAccessLocation(false);
                requestAccessLocationPermission();
            }
        }

    }

    @Override
    public boolean cekAksesLocationPermission() {

        int permissionStateAccessFineLocation = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionStateAccessCoarseLocation = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Both location permissions have to be granted. One alone counts as no access.
        return permissionStateAccessFineLocation == PackageManager.PERMISSION_GRANTED &&
                permissionStateAccessCoarseLocation ==PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestAccessLocationPermission() {
        // Whether to show a rationale is decided from coarse location only.
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,Manifest.permission.ACCESS_COARSE_LOCATION);

        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Do not ask again" checkbox.

        if(shouldProvideRationale)
        {
            // The rationale dialog uses the permission request code, so its button, not this
            // method, makes the actual request.
            tampilkanAlertDialog(getString(R.string.ijin_location_permission_rationale),REQUEST_PERMISSIONS_REQUEST_CODE);
        }else{
            ActivityCompat.requestPermissions(MainActivity.this,PERMISSIONS_LOCATION,REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    @Override
    public void buildLocationSettingsRequest() {

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();


        // A default LocationRequest is added, so the settings are checked against its default
        // requirements.
        builder.addLocationRequest(new LocationRequest());

        mLocationSettingsRequest = builder.build();
    }

    @Override
    public void checkLocationSetting() {
        // The check runs asynchronously. Because the listeners are bound to the activity, they are
        // dropped when it stops.
        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse lsr) {
                        requestCekGPS=false;
                        WamoPreferenceManager.getInstance().setCanAccessLocation(true);

                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        // The failure is cast to ApiException to read its status code.
                        int statusCode = ((ApiException) e).getStatusCode();

                        switch (statusCode) {

                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                                try {
                                    // Show the dialog by calling startResolutionForResult(), and check the
                                    // result in onActivityResult().
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // The user's answer comes back in onActivityResult under
                                    // REQUEST_CHECK_SETTINGS.
                                    rae.startResolutionForResult(MainActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                }
                                break;

                            // When the settings cannot be changed from the app, only a toast is
                            // shown and nothing is retried.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:


                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Toast.makeText(MainActivity.this, errorMessage, Toast.LENGTH_LONG).show();

                        }

                        // Cleared after every failure, including after the resolution dialog has
                        // been started.
                        requestCekGPS =false;

                    }
                });
    }

    @Override
    public void openActivity(@NonNull String tipe_sewa) {

        // The grid is hidden while the next screen opens and shown again in onResume.
        gridview.setVisibility(View.GONE);

        // The argument is an intent action string, so the target screen is whatever activity the
        // manifest declares for that action.
        Intent intent = new Intent(tipe_sewa);
        startActivity(intent);
    }

    @Override
    public void sewaMobilSelesai(String tipe_sewa) {

        // Plays the default notification sound. If no ringtone can be obtained, the dialog is
        // shown without a sound.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        final Ringtone ringtone = RingtoneManager.getRingtone(this, notification);
        if (ringtone != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ringtone.play();
                }
            });
        }

        switch (tipe_sewa)
        {
            case WamoVariables.TIPE_SEWA_ANTAR:

                // Code 0 matches no branch in tampilkanAlertDialog, so the dialog's button only
                // closes it.
                tampilkanAlertDialog(getString(R.string.msgsewaantarselesai),0);

                break;
            case WamoVariables.TIPE_SEWA_HARIAN:

                tampilkanAlertDialog(getString(R.string.msgsewaharianselesai),0);

                break;
        }
    }

    @Override
    public void tampilkanAlertDialog(String message, final int code) {
        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setMessage(message).setPositiveButton("Oke", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // After a denial, the user is sent to this app's system details page to
                        // grant the permission by hand. The flag is cleared first so that cekGPS
                        // checks again on return.
                        if(code==AD_REQUEST_LOCATION)
                        {
                            // Cleared so that cekGPS checks again on the return from the settings.
                            requestCekGPS=false;
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", "com.garrevia.nikinetrahutama.wamountukpelanggan", null);
                            intent.setData(uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }else if(code==AD_PROFILE)
                        {
                            // Clearing the flag lets cekUser check the profile again when the user
                            // comes back from the profile screen.
                            warningProfile=false;

                            Intent intent = new Intent(WamoVariables.USER_PROFILE_ACTIVITY);
                            startActivity(intent);
                        }else if(code==REQUEST_PERMISSIONS_REQUEST_CODE)
                        {
                            // Reached from the rationale dialog and makes the permission request
                            // it explained.
                            ActivityCompat.requestPermissions(MainActivity.this,PERMISSIONS_LOCATION,REQUEST_PERMISSIONS_REQUEST_CODE);
                        }

                        dialog.dismiss();

                    }

                }).setTitle(R.string.informasiwamo)
                .setIcon(R.mipmap.ic_wamobaru)
        ;

        // 3. Get the AlertDialog from create()
        AlertDialog alertDialog =builder.create();
        // The dialog cannot be cancelled, so the "Oke" button, together with the action chosen by
        // the code, is the only way to close it.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
