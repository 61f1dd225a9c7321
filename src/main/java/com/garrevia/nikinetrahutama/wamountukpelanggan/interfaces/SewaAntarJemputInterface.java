/*
 * Declares the contract for the pick-up and drop-off rental screen. It covers location permission
 * and settings checks, entering locations and car type, fee checks and order submission, drawer
 * and dialog control, and chat and phone actions. It also has callbacks that report whether data
 * exists, a Route to draw as a polyline, and a position result given as latitude and longitude.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.interfaces;

import android.graphics.Bitmap;

import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Route;

public interface SewaAntarJemputInterface {
    void cekGPS();
    boolean cekAksesLocationPermission();
    void requestAccessLocationPermission();
    void buildLocationSettingsRequest();
    void checkLocationSetting();
    void apaDataSewaMobilBaruLengkap(boolean isComplete);
    void submitOrderBaru();
    void orderSewaAntarSelesai();
    void resetHargaSewa();
    void cekBiaya();
    int[] getTimeItems(String data);
    void inisialisasi();
    /**
     * Takes the target URL and the request body as an already serialized JSON string.
     */
    void kirimRequest(String url, String jsonString);
    void membukaPlacePicker();
    /**
     * Takes a Bitmap and returns a cropped Bitmap. Whether the input is reused is left to
     * implementations.
     */
    Bitmap getCroppedBitmap(Bitmap bitmap);
    void tampilkanAlertDialog(String message, int position);
    void requestSewaAntarAktif();
    void adaSewaAntarAktif();
    void tidakAdaSewaAntarAktif();
    void openDrawer();
    void closeDrawer();
    void isiLokasiTujuan();
    void isiLokasiPenjemputan();
    void isiTipeMobil();
    void AddPolylinePath(Route route);
    void requestSewaAntarAktifResult();
    void apaAdaDataSopir(boolean isExist);
    void bukaChat();
    void ijinGantiLokasi();
    void gantiLokasi();
    void apaAdaPosisiMobil(boolean isExist);
    void apaAdaSewaAntarAktif(boolean isExist);
    void teleponSopir();
    void requestPosisiSopirDanMobil();
    void requestPosisiSopirDanMobilResult(double latitude, double longitude);
}
