/*
 * Clears stored session state and local tables on launch, then requires three runtime permission
 * groups in a fixed order (location, then phone calls, then phone state) before reading the device
 * IMEI and a Firebase instance token into WamoPreferenceManager. onResume starts the chain, and
 * onRequestPermissionsResult moves it on after each prompt. GetImei, AksesImei, GetToken and
 * CekImeiDanToken then loop until both IMEI and token are stored, and only then is the login
 * screen started. If the stored keluar flag is true when the activity resumes, it finishes instead
 * of running the chain.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.AndroidDeviceTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.MobilTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.RekeningTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SewaMobilAktifTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SewaMobilTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SopirAntarTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.UserTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoPreferenceManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;

public class SplashActivity extends AppCompatActivity {
    /**
     * Request codes tell onRequestPermissionsResult which prompt a result belongs to; the same
     * values are passed as AD to TampilkanAlertDialog so its button requests the matching group.
     */
    private static final int REQUEST_LOCATION_PERMISSION_CODE=2;
    private static final int REQUEST_IMEI_PERMISSION_CODE=1;
    private static final int REQUEST_CALL_PHONE_PERMISSION_CODE=3;
    private static final String[] PERMISSIONS_LOCATION={Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String[] PERMISSIONS_IMEI={Manifest.permission.READ_PHONE_STATE};
    private static final String[] PERMISSIONS_CALL_PHONE={Manifest.permission.CALL_PHONE};
    /**
     * Each flag is set the first time its prompt is raised from onResume or GetImei and is never
     * reset, so re-running those paths does not prompt again; only onRequestPermissionsResult asks
     * a second time.
     */
    private boolean requestImei,requestCall,requestLocation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nulling IMEI and token makes AksesImei and CekImeiDanToken treat every launch as fresh,
        // so both values are read again rather than reused.
        WamoPreferenceManager.getInstance().setImei(null);
        WamoPreferenceManager.getInstance().setToken(null);
        // Reset so that onResume does not finish the splash straight away on this launch.
        WamoPreferenceManager.getInstance().setKeluar(false);
        // delete all table first
        AndroidDeviceTable.deleteAll();
        RekeningTable.deleteAll();
        UserTable.deleteAll();
        SewaMobilAktifTable.deleteAll();
        SewaMobilTable.deleteAll();
        MobilTable.deleteAll();
        SopirAntarTable.deleteAll();
        setContentView(R.layout.activity_splash);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true keluar flag ends the splash before any permission prompt is started.
        if (WamoPreferenceManager.getInstance().getKeluar()){
            finish();
            return;
        }

        // Location comes first; only once it is granted does GetImei go on to the phone
        // permissions.
        if (CekAksesLocationPermission()){
            WamoPreferenceManager.getInstance().setCanAccessLocation(true);
            GetImei();
        }else {
            WamoPreferenceManager.getInstance().setCanAccessLocation(false);
            if (!requestLocation) {
                requestLocation=true;
                RequestAccessLocationPermission();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0] decides, except for location, where both fine and coarse must be
        // granted. A denial asks again, so the chain cannot move past a step until that step is
        // granted; a denial that the system will no longer ask about closes the splash.
        if (requestCode==REQUEST_LOCATION_PERMISSION_CODE) {
            // An empty result means the request was interrupted before the user answered, and the
            // splash closes.
            if (grantResults.length <= 0) {
                finish();
            } else {
                // Rechecks both location permissions directly instead of reading grantResults,
                // because fine and coarse must both be held.
                if (CekAksesLocationPermission()) {
                    WamoPreferenceManager.getInstance().setCanAccessLocation(true);
                    GetImei();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_FINE_LOCATION)) {
                    RequestAccessLocationPermission();
                } else {
                    finish();
                }
            }
        }else if (requestCode==REQUEST_IMEI_PERMISSION_CODE){
            if (grantResults.length<=0){
                finish();
            }else{
                if (grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    AksesImei();
                }else if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_PHONE_STATE)){
                    RequestAksesIMEIPermission();
                }else {
                    finish();
                }
            }
        }else if (requestCode==REQUEST_CALL_PHONE_PERMISSION_CODE){
            if (grantResults.length<=0){
                finish();
            }else{
                if (grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    // Call permission is granted, so GetImei runs again and moves on to the
                    // phone-state check.
                    GetImei();
                }else if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CALL_PHONE)){
                    RequestCallPhonePermission();
                }else {
                    finish();
                }
            }
        }
    }

    private boolean CekAksesLocationPermission(){
        int permissionStateAccessFineLocation= ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionStateAccessCoarseLocation= ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION);
        return permissionStateAccessFineLocation== PackageManager.PERMISSION_GRANTED && permissionStateAccessCoarseLocation==PackageManager.PERMISSION_GRANTED;
    }

    private boolean CekAksesImeiPermission(){
        int permissionStateAccessImei= ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        return permissionStateAccessImei== PackageManager.PERMISSION_GRANTED;
    }

    private boolean CekCallPhonePermission(){
        int permissionStateCallPhone=ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        return permissionStateCallPhone==PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When the system says a rationale should be shown, an explanatory dialog comes first and its
     * button raises the request; otherwise the system prompt is raised directly. The request
     * methods below follow the same pattern.
     */
    private void RequestAccessLocationPermission(){
        boolean shouldProvideRationale= ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_COARSE_LOCATION);
        if (shouldProvideRationale){
            TampilkanAlertDialog(getString(R.string.ijin_location_permission_rationale),REQUEST_LOCATION_PERMISSION_CODE);
        }else{
            ActivityCompat.requestPermissions(this,PERMISSIONS_LOCATION,REQUEST_LOCATION_PERMISSION_CODE);
        }
    }

    private void RequestAksesIMEIPermission(){
        boolean shouldProvideRationale= ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_PHONE_STATE);
        if (shouldProvideRationale){
            TampilkanAlertDialog(getString(R.string.ijin_imei_permission_rationale),REQUEST_IMEI_PERMISSION_CODE);
        }else{
            ActivityCompat.requestPermissions(this,PERMISSIONS_IMEI,REQUEST_IMEI_PERMISSION_CODE);
        }
    }

    private void RequestCallPhonePermission(){
        boolean shouldProvideRationale= ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CALL_PHONE);
        if (shouldProvideRationale){
            TampilkanAlertDialog(getString(R.string.ijin_imei_permission_rationale),REQUEST_CALL_PHONE_PERMISSION_CODE);
        }else{
            ActivityCompat.requestPermissions(this,PERMISSIONS_CALL_PHONE,REQUEST_CALL_PHONE_PERMISSION_CODE);
        }
    }

    /**
     * AD picks which permission group the Oke button requests; an unmatched value requests
     * nothing. The dialog cannot be cancelled by back or an outside touch, so the chain only
     * continues through the button.
     */
    private void TampilkanAlertDialog(String message, final int AD){
        AlertDialog.Builder builder=new AlertDialog.Builder(SplashActivity.this);
        builder.setMessage(String.valueOf(message))
                .setPositiveButton("Oke", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        if (AD==REQUEST_IMEI_PERMISSION_CODE){
                            ActivityCompat.requestPermissions(SplashActivity.this,PERMISSIONS_IMEI,REQUEST_IMEI_PERMISSION_CODE);
                        }else if (AD==REQUEST_LOCATION_PERMISSION_CODE){
                            ActivityCompat.requestPermissions(SplashActivity.this,PERMISSIONS_LOCATION,REQUEST_LOCATION_PERMISSION_CODE);
                        }else if (AD==REQUEST_CALL_PHONE_PERMISSION_CODE){
                            ActivityCompat.requestPermissions(SplashActivity.this,PERMISSIONS_CALL_PHONE,REQUEST_CALL_PHONE_PERMISSION_CODE);
                        }

                    }
                }).setCancelable(false)
                .setTitle(R.string.informasiwamo).setIcon(R.mipmap.ic_wamobaru);
        final AlertDialog alertDialog=builder.create();
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.show();
    }

    /**
     * Call permission is checked before phone state, so the phone-state prompt can only appear
     * once calls are allowed.
     */
    private void GetImei(){
        if (CekCallPhonePermission()){
            if (CekAksesImeiPermission()){
                AksesImei();
            }else{
                if (!requestImei) {
                    requestImei=true;
                    RequestAksesIMEIPermission();
                }
            }
        }else{
            if (!requestCall) {
                requestCall=true;
                RequestCallPhonePermission();
            }
        }
    }

    @SuppressLint("HardwareIds")
    private void AksesImei(){
        // An IMEI already read means the chain is past this step: the last grant callback and the
        // onResume after its prompt both come here.
        if (WamoPreferenceManager.getInstance().getImei()!=null){
            return;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String imeiYgDidapat=null;
            // API 26 and above reads the IMEI with getImei after an explicit permission check;
            // older versions use getDeviceId.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                    {
                        // Returns without finishing, leaving the splash open with no further step
                        // scheduled.
                        return;
                    }
                    if (telephonyManager != null) {
                        imeiYgDidapat=telephonyManager.getImei();
                    }
                }
            }
            else
            {
                if (telephonyManager != null) {
                    imeiYgDidapat=telephonyManager.getDeviceId();
                }
            }
            // A device without an IMEI cannot be registered, so the chain ends there.
            if (imeiYgDidapat==null){
                Toast.makeText(this, R.string.imei_tidak_ada, Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            WamoPreferenceManager.getInstance().setImei(imeiYgDidapat);
            GetToken();
        }catch (Exception e){
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Polls for the token every 500 ms on the main thread: a null token sends CekImeiDanToken back
     * here. For example, if the token is null on the first two checks and present on the third,
     * the login screen starts about 1.5 s after the IMEI is stored.
     */
    private void GetToken(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(CekAdaToken()!=null){
                    SimpanToken();
                }else{
                    CekImeiDanToken();
                }
            }
        },500);
    }

    private String CekAdaToken(){
        // FirebaseInstanceId.getToken returns null until the instance token has been generated,
        // which is why GetToken polls.
        return FirebaseInstanceId.getInstance().getToken();
    }

    private void SimpanToken(){
        // Reads the token a second time rather than reusing the value GetToken already checked.
        WamoPreferenceManager.getInstance().setToken(CekAdaToken());
        CekImeiDanToken();
    }

    /**
     * Sends each missing value back to the step that produces it, and opens the login screen only
     * when both IMEI and token are stored. The splash is not finished here; if the user returns to
     * it, onResume runs the chain again and AksesImei stops at its stored-IMEI check.
     */
    private void CekImeiDanToken(){
        if (WamoPreferenceManager.getInstance().getImei()==null){
            GetImei();
        }else if (WamoPreferenceManager.getInstance().getToken()==null){
            GetToken();
        }else{
            WamoPreferenceManager.getInstance().setCanAccessLocation(true);
            // The login screen is started through an action string from WamoVariables rather than
            // a class reference.
            Intent intent=new Intent(WamoVariables.LOGIN_ACTIVITY);
            startActivity(intent);
        }
    }
}
