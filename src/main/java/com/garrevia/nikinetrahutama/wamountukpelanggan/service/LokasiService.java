/*
 * Reads the device's last known location in repeated passes, but only while the location
 * preference allows it. Each start connects a GoogleApiClient in onCreate, sends a local
 * CATEGORY_LOKASI_SERVICE broadcast in onStartCommand and stops itself at once. onDestroy then
 * sets a wake-up alarm that starts the service again, so the cycle repeats. When the client
 * connects, onConnected asks the fused location provider for the last location. Given a stored
 * user and device, it saves the coordinates to preferences, sends them to WamoService as an
 * UPDATE_LOKASI action and broadcasts them locally.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.service;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.AndroidDeviceTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.UserTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoPreferenceManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;

public class LokasiService extends Service
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Built and connected only in onCreate when location access is allowed, otherwise null;
     * onConnectionSuspended checks for null before reconnecting.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Last location returned by the fused provider, overwritten in the completion listener; the
     * provider may return null when it has no cached fix.
     */
    protected Location mCurrentLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        // With the preference off no client is built, so no connection callback arrives for this
        // instance and the field stays null.
        if(WamoPreferenceManager.getInstance().getCanAccessLocation() == true) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
            mGoogleApiClient.connect();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        // Tells local listeners that a pass has started; nothing is sent when location access is
        // off, but the service still stops below.
        if(WamoPreferenceManager.getInstance().getCanAccessLocation() == true) {
            Intent i = new Intent(WamoVariables.PUSH_NOTIFICATION);
            i.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_INTENT_COMMUNICATION);
            i.putExtra(WamoVariables.CATEGORY, WamoVariables.CATEGORY_LOKASI_SERVICE);
            LocalBroadcastManager.getInstance(LokasiService.this).sendBroadcast(i);
        }

        // The service stops right after starting. START_NOT_STICKY keeps the system from
        // recreating it after it is killed, which leaves restarts to the alarm set in onDestroy.
        stopSelf();
        return Service.START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Restart this service again in 30 seconds
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP measures from wall-clock time and wakes the device, so the trigger is now +
        // 30 * 1000 = 30000 ms. Every pass builds an equal PendingIntent with request code 0 and
        // no flags, so set replaces an alarm still pending for it rather than adding a second one.
        alarmManager.set(
            AlarmManager.RTC_WAKEUP,
            System.currentTimeMillis() + (30 * 1000),
            PendingIntent.getService(this, 0, new Intent(this, LokasiService.class), 0)
        );
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        if(WamoPreferenceManager.getInstance().getCanAccessLocation() == true) {
            // Either fine or coarse permission is enough. Without both, no location is read, but
            // the client is still disconnected below.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
                // getLastLocation returns a cached fix without requesting fresh updates, and the
                // result arrives later in the listener.
                Task<Location> location = mFusedLocationClient.getLastLocation();

                location.addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        if (task.isSuccessful()) {
                            mCurrentLocation = task.getResult();
                            // A null location, or no stored device or user, drops this reading
                            // with no broadcast; both ids are needed for the bundle.
                            if(mCurrentLocation!=null && AndroidDeviceTable.getAndroidDevice()!=null && UserTable.getUser()!=null) {
                                Bundle bundles = new Bundle();
                                bundles.putInt(WamoVariables.USER_ID, UserTable.getUser().getId());
                                bundles.putInt(WamoVariables.ANDROID_PENYEWA, AndroidDeviceTable.getAndroidDevice().getId());
                                bundles.putDouble(WamoVariables.LAST_LAT, mCurrentLocation.getLatitude());
                                bundles.putDouble(WamoVariables.LAST_LNG, mCurrentLocation.getLongitude());
                                WamoPreferenceManager.getInstance().setPosition(mCurrentLocation.getLatitude(),mCurrentLocation.getLongitude());

                                // The same bundle goes to WamoService as extras and, under DATA,
                                // in the CATEGORY_UPDATE_LOKASI broadcast.
                                Intent intent = new Intent(LokasiService.this, WamoService.class);
                                intent.setAction(WamoVariables.UPDATE_LOKASI);
                                intent.putExtras(bundles);

                                Intent intentBroadcast = new Intent(WamoVariables.PUSH_NOTIFICATION);
                                intentBroadcast.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_INTENT_COMMUNICATION);
                                intentBroadcast.putExtra(WamoVariables.CATEGORY, WamoVariables.CATEGORY_UPDATE_LOKASI);
                                intentBroadcast.putExtra(WamoVariables.DATA, bundles);

                                startService(intent);
                                LocalBroadcastManager.getInstance(LokasiService.this).sendBroadcast(intentBroadcast);
                            }
                        }
                    }
                });
            }
        }
        // The client has served this pass; the next start builds a new one.
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects only while location access is still allowed and a client was built in
        // onCreate.
        if(WamoPreferenceManager.getInstance().getCanAccessLocation() == true) {
            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
