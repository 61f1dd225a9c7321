/*
 * Exercises the daily rental form. Dates and times are set through the pickers, while pickup,
 * destination and car are set through AppTest's helpers. A booking is either read back from the
 * intent that cek hands to the review screen, or placed through that screen. cek and order tap the
 * same button, but cek only inspects the started intent, while order drives DetailSewaActivity,
 * confirms the order and returns its result to the form. The tests check stored order fields, the
 * cost rules for days, overtime and out-of-town destinations, date validation, and the down
 * payment and confirmation state shown in the list of active rentals.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.DetailSewaActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.SewaHarianActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.SewaMobilAktif;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Calendar;
import java.util.List;

public class DailyRentalTest extends AppTest {
    /**
     * A destination out of town, which the cost test prices at 175000 a day on top of the car,
     * against 125000 for PRAMBANAN.
     */
    private static final Place SEMARANG = new Place("Simpang Lima", "Semarang", new LatLng(-6.9900, 110.4229));
    /**
     * Set by openDailyRental and replaced when the screen is reopened; view looks ids up in
     * whichever screen it holds.
     */
    private SewaHarianActivity harian;

    private SewaHarianActivity openDailyRental() throws Exception {
        signedInWithProfile();
        harian = open(new Intent("com.garrevia.nikinetrahutama.activity.SEWAHARIANACTIVITY"), SewaHarianActivity.class);
        // Input starts only once the start date field is enabled; form waits on the same condition
        // before later bookings.
        process(() -> view(R.id.et_start_date).isEnabled());
        return harian;
    }

    private View view(int id) {
        return harian.findViewById(id);
    }

    /**
     * Picks today plus daysFromToday, so 2 gives the day after tomorrow. The main looper is idled
     * so the picker's callback has filled the field before the next step.
     */
    private void date(int field, int daysFromToday) {
        tap(view(field));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysFromToday);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.getDatePicker().updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void time(int field, int hour) {
        tap(view(field));
        TimePickerDialog picker = (TimePickerDialog) dialog();
        // Minutes are always 0, so hours alone set the times used in the cost examples.
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Fills the fields in the order the screen demands them: dates and times, then the pickup and
     * its detail, the destination, and the car last.
     */
    private void form(int startDay, int startHour, int endDay, int endHour, Place destination) throws Exception {
        process(() -> view(R.id.et_start_date).isEnabled());
        date(R.id.et_start_date, startDay);
        time(R.id.et_startTime, startHour);
        date(R.id.et_end_date, endDay);
        time(R.id.et_endTime, endHour);
        pickPlace(harian, R.id.et_jemput, MALIOBORO);
        ((TextView) view(R.id.et_jemput_info)).setText("Depan Hotel Inna Garuda");
        pickPlace(harian, R.id.et_tujuan, destination);
        pickCar(harian, "Toyota Innova");
    }

    /**
     * "cek" with the form as it is: the booking handed to the review screen.
     */
    private SewaMobilAktif cek() {
        tap(view(R.id.btn_cek));
        // Only the started intent is read and no review screen is built, so the form stays usable
        // and cek can be called again after each change.
        return (SewaMobilAktif) shadowOf(harian).getNextStartedActivityForResult().intent.getSerializableExtra("sewaHarian");
    }

    /**
     * The review screen's "order", its thank-you and the return to the form.
     */
    private void order() throws Exception {
        tap(view(R.id.btn_cek));
        DetailSewaActivity detail = next(harian, DetailSewaActivity.class);
        tap(detail.findViewById(R.id.btn_order_baru));
        // The thank-you dialog shows only after the order request has gone through, so the wait
        // covers that round trip.
        process(() -> dialogMessage() != null && dialogMessage().startsWith("Terima Kasih.\nOrder Anda"));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // The review screen ends with result code 204, and answer delivers that result to the
        // form, which then shows its own thank-you dialog.
        assertEquals(204, shadowOf(detail).getResultCode());
        answer(harian, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        process(() -> "Terima Kasih. Pesanan Anda sudah diproses.".equals(dialogMessage()));
    }

    @Test
    public void twoBookingsOnTheSameScreenAreStored() throws Exception {
        openDailyRental();
        form(2, 8, 5, 5, PRAMBANAN);
        order();
        // After an order the pickup field is emptied, so the second booking does not carry the
        // first one's pickup.
        assertEquals("", ((TextView) view(R.id.et_jemput)).getText().toString());

        form(10, 9, 12, 9, PRAMBANAN);
        order();

        List<JSONObject> orders = servers.api.orders();
        assertEquals(2, orders.size());
        for (JSONObject stored : orders) {
            assertEquals("SHION", stored.getString("mode_sewa"));
            assertEquals("Sari Wulandari", stored.getString("nama_penyewa"));
            assertEquals("081298765432", stored.getString("tlp_penyewa"));
            assertEquals("3404015204900001", stored.getString("nik"));
            assertEquals(2, stored.getInt("mobil_id"));
        }
        // The first booking, from day 2 at 08:00 to day 5 at 05:00 in town, costs 2075000, as
        // traced in the cost test.
        assertEquals(2075000, orders.get(0).getDouble("total_biaya"), 0);
        assertEquals("Depan Hotel Inna Garuda", orders.get(0).getString("info_penjemputan"));
    }

    @Test
    public void costFollowsDaysOvertimeAndTownAndDatesAreChecked() throws Exception {
        openDailyRental();
        // Choosing a car is refused until dates and times are given, and then again until the
        // pickup and its detail are filled.
        tap(view(R.id.et_jenis_mobil));
        assertEquals("Harap isi tanggal dan jam pemesanan terlebih dahulu.", dialogMessage());

        date(R.id.et_start_date, 2);
        time(R.id.et_startTime, 8);
        date(R.id.et_end_date, 5);
        time(R.id.et_endTime, 5);
        tap(view(R.id.et_jenis_mobil));
        assertEquals("Harap is alamat penjemputan dan informasi detail alamat penjemputan.", dialogMessage());

        pickPlace(harian, R.id.et_jemput, MALIOBORO);
        ((TextView) view(R.id.et_jemput_info)).setText("Lobi hotel");
        pickPlace(harian, R.id.et_tujuan, PRAMBANAN);
        pickCar(harian, "Toyota Innova");
        // 3 days and 5 hours of overtime in town: 3 x (450000 + 125000) + 5 x (45000 + 25000).
        assertEquals(2075000, cek().getTotal_biaya(), 0);

        pickPlace(harian, R.id.et_tujuan, SEMARANG);
        time(R.id.et_endTime, 9);
        pickCar(harian, "Toyota Innova");
        // Back after 06:00 counts a fourth day, out of town: 4 x (450000 + 175000).
        assertEquals(2500000, cek().getTotal_biaya(), 0);

        pickPlace(harian, R.id.et_tujuan, PRAMBANAN);
        time(R.id.et_startTime, 23);
        date(R.id.et_end_date, 5);
        time(R.id.et_endTime, 14);
        pickCar(harian, "Toyota Innova");
        // A start at 23:00 adds a day, and so does the return after 06:00: 5 x (450000 + 125000).
        assertEquals(2875000, cek().getTotal_biaya(), 0);

        // A new start clears the end, which must then be given again.
        date(R.id.et_start_date, 3);
        tap(view(R.id.et_jenis_mobil));
        assertEquals("Harap isi tanggal dan jam pemesanan terlebih dahulu.", dialogMessage());

        // A start on day 6 with the end on day 3 leaves no field empty, so the refusal comes from
        // the order of the dates.
        date(R.id.et_start_date, 6);
        date(R.id.et_end_date, 3);
        time(R.id.et_endTime, 9);
        tap(view(R.id.et_jenis_mobil));
        assertEquals("Tanggal pengembalian harus minimal satu hari setelah tanggal pemesanan.", dialogMessage());
    }

    @Test
    public void activeDailyRentalsShowTheDownPaymentUntilConfirmed() throws Exception {
        openDailyRental();
        form(2, 8, 5, 5, PRAMBANAN);
        order();
        RecyclerView list = harian.findViewById(R.id.recycler_view);
        // The ordered booking becomes the only row in the list of active rentals.
        process(() -> list.isShown() && list.getChildCount() == 1);

        tap(list.getChildAt(0).findViewById(R.id.btn_detail));
        DetailSewaActivity detail = next(harian, DetailSewaActivity.class);
        process(() -> detail.findViewById(R.id.recycler_view).isShown());
        TextView dp = detail.findViewById(R.id.tv_dp);
        // 30% of 2075000, whatever separators the locale gives.
        assertTrue(dp.isShown() && dp.getText().toString().replaceAll("[^0-9]", "").startsWith("622500"));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // The order is confirmed on the server, and reopening the screen reloads the list with its
        // new state.
        servers.api.setOrder(servers.api.orders().get(0).getInt("id"), "confirmed", 1);
        controllerOf(harian).pause().stop();
        harian = open(new Intent("com.garrevia.nikinetrahutama.activity.SEWAHARIANACTIVITY"), SewaHarianActivity.class);
        RecyclerView reloaded = harian.findViewById(R.id.recycler_view);
        process(() -> reloaded.isShown() && reloaded.getChildCount() == 1);
        assertEquals("Terkonfirmasi", ((TextView) reloaded.getChildAt(0).findViewById(R.id.tv_konfirmasi)).getText().toString());
        tap(reloaded.getChildAt(0).findViewById(R.id.btn_detail));
        DetailSewaActivity confirmed = next(harian, DetailSewaActivity.class);
        // Once the order is confirmed, the down payment line is hidden.
        assertEquals(View.GONE, confirmed.findViewById(R.id.tv_dp).getVisibility());

        // The next booking, not yet confirmed, takes the row of the finished one.
        servers.api.setOrder(servers.api.orders().get(0).getInt("id"), "selesai", 1);
        // mulai keeps this row's TextView, so the wait below sees the same row rebound with the
        // new booking's start date rather than a second row added.
        TextView mulai = reloaded.getChildAt(0).findViewById(R.id.tv_tanggal_pemesanan);
        String mulaiLama = mulai.getText().toString();
        form(3, 8, 5, 5, PRAMBANAN);
        order();
        process(() -> reloaded.getChildCount() == 1 && !mulai.getText().toString().equals(mulaiLama));
        assertEquals("Menunggu konfirmasi", ((TextView) reloaded.getChildAt(0).findViewById(R.id.tv_konfirmasi)).getText().toString());
    }
}
