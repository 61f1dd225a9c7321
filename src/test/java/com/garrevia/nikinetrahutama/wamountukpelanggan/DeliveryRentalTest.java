/*
 * Covers delivery rentals (mode A). It checks the order placed by activeDelivery, with its stored
 * fields and price, and the driver's marker following the location service. It checks that an
 * ended delivery is cleared on reload even when driver position answers come late, the change of
 * destination that needs the driver's permission, and how route duration texts become billed time.
 * map waits for the screen's GoogleMap through getMapAsync, and hasMarkerAt looks for a marker at
 * an exact position. route and billed hand GantiLokasiActivity a single route and read back the
 * price it shows.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.GantiLokasiActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.SewaAntarJemputActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Distance;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Duration;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Route;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.SewaMobil;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.LokasiService;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.WamoFirebaseMessagingService;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.WamoService;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeliveryRentalTest extends AppTest {
    /**
     * The new destination chosen once the driver allows the change; its latitude is checked on the
     * stored order.
     */
    private static final Place KALIURANG = new Place("Kaliurang", "Pakem, Sleman", new LatLng(-7.5980, 110.4270));
    /** Off the map, so the directions service finds no route to it. */
    private static final Place UNREACHABLE = new Place("Tak terjangkau", "Tak terjangkau", new LatLng(95, 110.4270));

    private GoogleMap map(AppCompatActivity screen) throws Exception {
        // A one-element array lets the lambda pass the map out; the callback may come later, so
        // the method waits for it.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        process(() -> map[0] != null);
        return map[0];
    }

    private static boolean hasMarkerAt(GoogleMap map, double lat, double lng) {
        for (Marker marker : map.getMarkers()) {
            // Positions are compared exactly, so callers must give the same doubles the marker was
            // placed with.
            if (marker.getPosition().latitude == lat && marker.getPosition().longitude == lng) return true;
        }
        return false;
    }

    @Test
    public void anOrderBecomesTheActiveDeliveryWithItsDriverOnTheMap() throws Exception {
        SewaAntarJemputActivity antar = activeDelivery();

        JSONObject order = servers.api.orders().get(0);
        assertEquals("A", order.getString("mode_sewa"));
        assertEquals(2, order.getInt("mobil_id"));
        assertEquals("Sari Wulandari", order.getString("nama_penyewa"));
        assertEquals("081298765432", order.getString("tlp_penyewa"));
        assertEquals("Malioboro, Jl. Malioboro, Yogyakarta", order.getString("alamat_penjemputan"));
        assertEquals("Depan Pasar Beringharjo", order.getString("info_penjemputan"));
        // The duration is stored in whole quarters of an hour.
        assertEquals(0, order.getInt("durasi_menit") % 15);
        // Fuel at 3500 a km, driver and car at 25000 + 45000 an hour.
        assertEquals(Math.round(order.getDouble("jarak") * 3500 + order.getInt("durasi_menit") * 70000 / 60.0), order.getDouble("total_biaya"), 0);

        assertEquals("Pak Joko", ((TextView) antar.findViewById(R.id.tv_nama_sopir)).getText().toString());
        // Waits until the tv_posisi_mobil note is hidden before the map is inspected.
        process(() -> !antar.findViewById(R.id.tv_posisi_mobil).isShown());
        GoogleMap map = map(antar);
        // The driver's marker sits at device 102's position as servers.api gives it, and the
        // camera is centred on the pickup.
        assertTrue(hasMarkerAt(map, -7.7810, 110.3700));
        assertEquals(MALIOBORO.getLatLng().latitude, map.getCameraTarget().latitude, 0);

        // The driver moves, and on the location service's next pass the car follows.
        servers.api.android(102).put("last_lat", -7.7850).put("last_lng", 110.3680);
        deviceAt(-7.7700, 110.3800);
        // A single startCommand runs one pass of the service; afterwards the old marker must be
        // gone, not left beside the new one.
        Robolectric.buildService(LokasiService.class).create().startCommand(0, 1);
        process(() -> hasMarkerAt(map, -7.7850, 110.3680));
        assertFalse(hasMarkerAt(map, -7.7810, 110.3700));
    }

    @Test
    public void aReloadClearsAnEndedDeliveryFromTheMapAndKeepsAPricedForm() throws Exception {
        SewaAntarJemputActivity antar = activeDelivery();
        controllerOf(antar).pause().stop();
        // The order ends on the server while the screen is stopped.
        servers.api.setOrder(servers.api.orders().get(0).getInt("id"), "selesai", 1);
        // The driver's position, asked for while the delivery was shown, is answered after the reload.
        List<Intent> posisi = new ArrayList<>();
        // Draining the started services collects the requests the screen made while it showed the
        // delivery; they are run only after the reload, so their answers arrive late.
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) posisi.add(service);
        assertEquals("REQUEST_POSISI_SOPIR", posisi.get(0).getAction());
        controllerOf(antar).restart().resume();
        process(() -> antar.findViewById(R.id.panel_order_baru).isShown());
        int[] answered = {0};
        // Counts the finished REQUEST_POSISI_SOPIR requests, so the wait knows every late answer
        // has been handled.
        queue().addRequestFinishedListener(request -> answered[0] += "REQUEST_POSISI_SOPIR".equals(request.getTag()) ? 1 : 0);
        for (Intent service : posisi) Robolectric.buildIntentService(WamoService.class, service).create().handleIntent();
        process(() -> answered[0] == posisi.size());
        // Late driver positions must not put a marker back on a map that no longer has an active
        // delivery.
        assertTrue(map(antar).getMarkers().isEmpty());

        pickPlace(antar, R.id.et_jemput, MALIOBORO);
        pickPlace(antar, R.id.et_tujuan, PRAMBANAN);
        pickCar(antar, "Toyota Innova");
        // Checking the cost raises a dialog that starts with the distance; confirming that dialog
        // places the order.
        tap(antar.findViewById(R.id.btn_cek_biaya));
        process(() -> dialogMessage() != null && dialogMessage().startsWith("Jarak: "));
        // The user leaves with the price shown, and the active rentals load again on return.
        boolean[] reloaded = {false};
        // |= keeps the flag set whatever other requests finish after it.
        queue().addRequestFinishedListener(request -> reloaded[0] |= "DOWNLOAD_SEWA_MOBIL_AKTIF".equals(request.getTag()));
        controllerOf(antar).pause().stop().restart().resume();
        process(() -> reloaded[0]);
        // The price dialog still works after the reload: confirming it stores a second order with
        // a positive total.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        process(() -> servers.api.orders().size() == 2);
        assertTrue(servers.api.orders().get(1).getDouble("total_biaya") > 0);
    }

    @Test
    public void theDriversYesLeadsToTheNewDestinationStored() throws Exception {
        SewaAntarJemputActivity antar = activeDelivery();
        int order = servers.api.orders().get(0).getInt("id");
        // A place without a route leaves the destination as it was.
        GantiLokasiActivity tanpaRute = open(new Intent(app, GantiLokasiActivity.class), GantiLokasiActivity.class);
        process(() -> tanpaRute.findViewById(R.id.btn_ganti_lokasi).isEnabled());
        tap(tanpaRute.findViewById(R.id.btn_ganti_lokasi));
        answer(tanpaRute, Activity.RESULT_OK, new Intent().putExtra(PlacePicker.EXTRA_PLACE, UNREACHABLE));
        process(() -> "mohon maaf tujuan tidak dapat dijangkau.".equals(dialogMessage()));
        tap(tanpaRute.findViewById(R.id.btn_lanjut));
        // lanjut still returns the rental, with the destination of the stored order unchanged.
        SewaMobil kept = (SewaMobil) shadowOf(tanpaRute).getResultIntent().getSerializableExtra("sewa");
        assertEquals(servers.api.orders().get(0).getString("alamat_tujuan"), kept.getAlamat_tujuan());
        tap(antar.findViewById(R.id.btn_ganti_lokasi));
        // Asking from the delivery screen sends one permission request, carrying this order's id.
        process(() -> servers.api.ijinGantiLokasi().size() == 1);
        assertEquals(order, servers.api.ijinGantiLokasi().get(0).getInt("sewa_mobil_id"));

        Intent yes = new Intent().putExtra("type", "notif").putExtra("message", "ijinGantiLokasiResult");
        // A notification push carrying ijinGantiLokasiResult opens GantiLokasiActivity from the
        // delivery screen.
        Robolectric.buildService(WamoFirebaseMessagingService.class, yes).create().startCommand(0, 1);
        GantiLokasiActivity ganti = next(antar, GantiLokasiActivity.class);
        process(() -> ganti.findViewById(R.id.btn_ganti_lokasi).isEnabled());
        tap(ganti.findViewById(R.id.btn_ganti_lokasi));
        answer(ganti, Activity.RESULT_OK, new Intent().putExtra(PlacePicker.EXTRA_PLACE, KALIURANG));
        process(() -> "Pindah Lokasi Berhasil.".equals(dialogMessage()));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        tap(ganti.findViewById(R.id.btn_lanjut));
        // The result goes back to the delivery screen, which stores the new destination on the
        // server.
        answer(antar, shadowOf(ganti).getResultCode(), shadowOf(ganti).getResultIntent());

        process(() -> servers.api.orders().get(0).getString("alamat_tujuan").startsWith("Kaliurang"));
        JSONObject stored = servers.api.orders().get(0);
        assertEquals(-7.5980, stored.getDouble("lat_tujuan"), 0);
        // The new duration is again stored in whole quarters of an hour.
        assertEquals(0, stored.getInt("durasi_menit") % 15);

        // A route that can't be asked for ends the wait, as one that isn't there does.
        servers.offline();
        GantiLokasiActivity tanpaJaringan = open(new Intent(app, GantiLokasiActivity.class), GantiLokasiActivity.class);
        process(() -> "mohon maaf tujuan tidak dapat dijangkau.".equals(dialogMessage()) && tanpaJaringan.findViewById(R.id.btn_ganti_lokasi).isEnabled());
    }

    /**
     * Only the texts of distance and duration are set and their numeric values are 0, so the
     * prices checked below vary with the text alone.
     */
    private static Route route(String distance, String duration) {
        Route route = new Route();
        route.distance = new Distance(distance, 0);
        route.duration = new Duration(duration, 0);
        route.startLocation = new LatLng(-7.7926, 110.3658);
        route.endLocation = new LatLng(-7.7520, 110.4915);
        route.points = Arrays.asList(route.startLocation, route.endLocation);
        return route;
    }

    private static long billed(GantiLokasiActivity ganti, String duration) {
        ganti.onDirectionFinderSuccess(new ArrayList<>(Arrays.asList(route("10.0 km", duration))));
        String harga = ((TextView) ganti.findViewById(R.id.tv_harga_lama)).getText().toString();
        // Every separator is dropped, and the division removes the two decimal digits of the shown
        // price.
        return Long.parseLong(harga.replaceAll("[^0-9]", "")) / 100;
    }

    @Test
    public void durationTextsAreReadAndBilledByTheQuarter() throws Exception {
        SewaAntarJemputActivity antar = activeDelivery();
        // getTimeItems splits a duration text into days, hours and minutes, accepting singular and
        // plural units.
        assertArrayEquals(new int[]{1, 3, 0}, antar.getTimeItems("1 day 3 hours"));
        assertArrayEquals(new int[]{0, 2, 1}, antar.getTimeItems("2 hours 1 min"));
        assertArrayEquals(new int[]{0, 1, 0}, antar.getTimeItems("1 hour"));
        assertArrayEquals(new int[]{0, 0, 25}, antar.getTimeItems("25 mins"));

        GantiLokasiActivity ganti = open(new Intent(app, GantiLokasiActivity.class), GantiLokasiActivity.class);
        process(() -> ganti.findViewById(R.id.btn_ganti_lokasi).isEnabled());
        // 10 km of fuel at 3500, and an hour of driver and car at 70000.
        assertEquals(35000 + 17500, billed(ganti, "7 mins"));
        // Minutes round up to the next quarter: 7 becomes 15 (17500), 25 becomes 30 (35000), 55
        // becomes 60, and 1 hour 50 becomes 2 hours.
        assertEquals(35000 + 35000, billed(ganti, "25 mins"));
        assertEquals(35000 + 70000, billed(ganti, "55 mins"));
        assertEquals(35000 + 140000, billed(ganti, "1 hour 50 mins"));
        // A text with whole hours only gets one more quarter: 1 hour bills 75 minutes, which is
        // 87500.
        assertEquals(35000 + 87500, billed(ganti, "1 hour"));
        // Days count as 24 hours each: 2 days 1 hour is 49 hours plus a quarter, which is 35000 +
        // 49 x 70000 + 17500.
        assertEquals(35000 + 2 * 24 * 70000 + 70000 + 17500, billed(ganti, "2 days 1 hour"));
        assertEquals(35000 + 24 * 70000 + 3 * 70000 + 17500, billed(ganti, "1 day 3 hours"));
    }
}
