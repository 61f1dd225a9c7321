/*
 * Declares the contract for the daily rental screen: location permission and settings checks,
 * setup and alert dialogs, plus a request for active rentals whose result arrives as a list of
 * SewaMobilAktif.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.interfaces;

import com.garrevia.nikinetrahutama.wamountukpelanggan.model.SewaMobilAktif;

import java.util.ArrayList;

public interface SewaHarianInterface {
    void checkGPS();
    boolean cekAksesLocationPermission();
    void requestAccessLocationPermission();
    void buildLocationSettingsRequest();
    void checkLocationSetting();
    void tampilkanAlertDialog(String message, int position);
    void requestSewaAntarAktif();
    void inisialisasi();
    void requestSewaAntarAktifResult(final ArrayList<SewaMobilAktif> SewaMobilAktifItems);
}
