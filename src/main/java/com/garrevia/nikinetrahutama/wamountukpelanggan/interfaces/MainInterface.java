/*
 * Declares the callbacks a main screen implementation must provide: location checks and permission
 * requests, setup, alert dialogs, user checks, opening another activity, and finishing a rental
 * with a string argument.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.interfaces;

public interface MainInterface {
    void cekGPS();
    boolean cekAksesLocationPermission();
    void requestAccessLocationPermission();
    void buildLocationSettingsRequest();
    void checkLocationSetting();
    void inisialisasi();
    void tampilkanAlertDialog(String message, int position);
    void kembaliKeSplashActivity();
    void cekUser();
    void openActivity(String klik);
    void sewaMobilSelesai(String penilaianMobil);
}
