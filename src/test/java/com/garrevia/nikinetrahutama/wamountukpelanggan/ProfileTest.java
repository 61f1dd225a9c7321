/*
 * Drives UserProfileActivity in three ways. The form is filled and saved, with the outcome read
 * from the toast and the detail checked on the API server and in UserTable. The order in which
 * missing fields are reported is also checked. Finally, the order history tab shows orders placed
 * directly on the API server and loads a further page when scrolled. Every helper here reads the
 * profile field, which openProfile sets, so openProfile must run before type or saved.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.UserProfileActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.AndroidDeviceTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.UserTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.DetailUser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ProfileTest extends AppTest {
    /**
     * Set only by openProfile; type and saved act on it and fail on null if it is unset.
     */
    private UserProfileActivity profile;

    private UserProfileActivity openProfile() throws Exception {
        profile = open(new Intent("com.garrevia.nikinetrahutama.activity.USERPROFILEACTIVITY"), UserProfileActivity.class);
        // Waits until the first-name field exists and is shown, so typing starts only once the
        // form is on screen.
        process(() -> profile.findViewById(R.id.et_nama_depan) != null && profile.findViewById(R.id.et_nama_depan).isShown());
        return profile;
    }

    /**
     * Replaces whatever text the field holds, looking it up by view id on the open profile.
     */
    private void type(int field, String text) {
        ((TextView) profile.findViewById(field)).setText(text);
    }

    private String saved() throws Exception {
        // Resetting first makes the toast read below the one from this save; otherwise an earlier
        // toast would satisfy the wait at once.
        ShadowToast.reset();
        tap(profile.findViewById(R.id.btn_simpan));
        process(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aProfileIsLoadedEditedAndStoredHereAndOnTheServer() throws Exception {
        signedIn();
        openProfile();
        // A freshly signed-in user has an empty phone field.
        assertEquals("", ((TextView) profile.findViewById(R.id.et_nomor_telepon)).getText().toString());

        type(R.id.et_nama_depan, "Sari");
        type(R.id.et_nama_belakang, "Wulandari");
        // Gender comes from the radio button, not a text field, and reaches the server as "P".
        tap(profile.findViewById(R.id.rb_perempuan));
        type(R.id.et_tanggal_lahir, "1990-04-12");
        type(R.id.et_nomor_telepon, "081298765432");
        type(R.id.et_nomor_ktp, "3404015204900001");
        type(R.id.et_alamat, "Jl. Kaliurang 12, Sleman");
        assertEquals(profile.getString(R.string.profile_terupdate), saved());

        JSONObject onServer = servers.api.userByEmail(EMAIL).getJSONObject("detail_user");
        assertEquals("081298765432", onServer.getString("nomor_telepon"));
        assertEquals("P", onServer.getString("jenis_kelamin"));
        DetailUser stored = UserTable.getUser().getDetailUser();
        assertEquals("Jl. Kaliurang 12, Sleman", stored.getAlamat_tempat_tinggal());
        // The saved ID number is expected to show in the form again after saving.
        process(() -> "3404015204900001".equals(((TextView) profile.findViewById(R.id.et_nomor_ktp)).getText().toString()));
    }

    @Test
    public void eachMissingFieldIsNamedBeforeAnythingIsSent() throws Exception {
        signedIn();
        openProfile();
        // Each save with a field still missing is refused with a message naming that field, in the
        // order first name, last name, gender, birth date, phone, ID number, address.
        assertEquals("nama depan wajib diisi", saved());
        type(R.id.et_nama_depan, "Sari");
        assertEquals("nama belakang wajib diisi", saved());
        type(R.id.et_nama_belakang, "Wulandari");
        assertEquals("jenis kelamin salah", saved());
        tap(profile.findViewById(R.id.rb_laki_laki));
        assertEquals("tanggal lahir wajib diisi", saved());
        type(R.id.et_tanggal_lahir, "1990-04-12");
        type(R.id.et_nomor_telepon, "0812");
        // "0812" has 4 characters, one short of the minimum of 5, so the phone check fails on
        // length.
        assertEquals("nomor telepon wajib diisi, minimal 5 karakter", saved());
        type(R.id.et_nomor_telepon, "081298765432");
        assertEquals("nomor KTP wajib diisi", saved());
        type(R.id.et_nomor_ktp, "3404015204900001");
        assertEquals("alamat tinggal wajib diisi", saved());
        // Every save above was refused, so the server still has no detail_user.
        assertTrue(servers.api.userByEmail(EMAIL).isNull("detail_user"));
    }

    /**
     * A daily order placed on the API server, as another of the user's devices would.
     */
    private void orderOnServer(int day) throws Exception {
        // Values with spaces or colons go through URLEncoder; total_biaya is 575000 plus the day,
        // so each order differs, for example day 3 gives 575003.
        String form = "user_id=" + UserTable.getUser().getId() + "&android_device=" + AndroidDeviceTable.getAndroidDevice().getId()
                + "&imei=" + IMEI + "&mobil_id=2&master_tipe=2&dalam_kota=1&total_biaya=" + (575000 + day)
                + "&nama_penyewa=Sari&tlp_penyewa=081298765432&nik=3404015204900001&info_penjemputan=Lobi"
                + "&alamat_penjemputan=" + URLEncoder.encode("Malioboro, Yogyakarta", "UTF-8")
                + "&alamat_tujuan=" + URLEncoder.encode("Candi Prambanan", "UTF-8")
                + "&waktu_awal=" + URLEncoder.encode("2027-3-" + day + " 08:00:00", "UTF-8")
                + "&waktu_akhir=" + URLEncoder.encode("2027-3-" + day + " 20:00:00", "UTF-8");
        // The order goes to the url_api_server resource plus /submitSewaHarian, and setDoOutput
        // makes the request carry the form as its body.
        HttpURLConnection connection = (HttpURLConnection) new URL(app.getString(R.string.url_api_server) + "/submitSewaHarian").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request; 200 means the server accepted the
        // order.
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void theHistoryLoadsTheNextPageWhenScrolledNearItsEnd() throws Exception {
        signedIn();
        // Twelve orders, one per day from 1 to 12, fill more than the 10-item first page.
        for (int day = 1; day <= 12; day++) orderOnServer(day);
        openProfile();
        ViewPager pager = profile.findViewById(R.id.viewpager);
        BottomNavigationView navigation = profile.findViewById(R.id.navigation);
        // Navigation and pager are checked in both directions: the dashboard item moves the pager
        // to page 1, and moving the pager selects the matching item.
        profile.findViewById(R.id.navigation_dashboard).performClick();
        process(() -> pager.getCurrentItem() == 1);
        pager.setCurrentItem(0);
        process(() -> navigation.getSelectedItemId() == R.id.navigation_home);
        pager.setCurrentItem(1);
        process(() -> navigation.getSelectedItemId() == R.id.navigation_dashboard);

        RecyclerView history = profile.findViewById(R.id.recycler_view);
        // The first page holds 10 items with the newest order, #12, at the top.
        process(() -> history.getAdapter().getItemCount() == 10);
        TextView first = history.getChildAt(0).findViewById(R.id.tv_nomor_order);
        assertEquals("Nomor Order: #12", first.getText().toString());

        // After a short real pause and one more pass, the count must still be 10, so no page loads
        // without scrolling.
        Thread.sleep(300);
        process(() -> true);
        assertEquals(10, history.getAdapter().getItemCount());

        // Scrolling to position 9, the last of the first page, loads the remaining 2 orders for a
        // total of 12.
        history.scrollToPosition(9);
        process(() -> history.getAdapter().getItemCount() == 12);
    }
}
