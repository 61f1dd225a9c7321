/*
 * Feeds data messages into WamoFirebaseMessagingService and checks where they end up. While a
 * screen is in the foreground, they show as that screen's dialog or status text. In the background
 * they become notifications, and the second test first asserts that WamoPreferenceManager reports
 * no foreground. Also covered are a message without a type and a chat message when no driver row
 * is stored.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.MainActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.SewaAntarJemputActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SewaMobilAktifTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SopirAntarTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoPreferenceManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.WamoFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends AppTest {

    /**
     * A data message delivered through the messaging stand-in.
     */
    private void push(String type, String message) throws Exception {
        Intent data = new Intent();
        // A null type leaves the extra absent, as the untyped push below needs.
        if (type != null) data.putExtra("type", type);
        data.putExtra("message", message);
        Robolectric.buildService(WamoFirebaseMessagingService.class, data).create().startCommand(0, 1);
        // process(() -> true) gives queued work one pass before the caller checks.
        process(() -> true);
    }

    private Notification notification() {
        // Id 0 is read every time, so each background push is expected to replace the notification
        // under that id.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
    }

    @Test
    public void pushesReachTheDialogsOfTheOpenScreen() throws Exception {
        MainActivity main = signedInWithProfile();
        push("notif", "konfirmasiSewaHarian");
        assertEquals(main.getString(R.string.msgkonfirmasisewaharian), dialogMessage());
        // MainActivity is paused and stopped so that SewaAntarJemputActivity is the screen
        // receiving the following pushes.
        controllerOf(main).pause().stop();

        SewaAntarJemputActivity antar = activeDelivery();
        push("notif", "konfirmasiSewaHarian");
        assertEquals(antar.getString(R.string.msgkonfirmasisewaharian), dialogMessage());
        push("notif", "sewaHarianSelesai");
        assertEquals(antar.getString(R.string.msgsewaharianselesai), dialogMessage());
        push("notif", "updateStatusSewaAntar");
        // updateStatusSewaAntar changes the status text instead of showing a dialog.
        assertEquals("Dalam perjalanan ke tujuan.", ((TextView) antar.findViewById(R.id.tv_status_sewa)).getText().toString());
        push("notif", "sewaAntarSelesai");
        assertEquals(antar.getString(R.string.msgsewaantarselesai), dialogMessage());
        // After sewaAntarSelesai the active delivery is cleared locally and the new-order panel is
        // shown again.
        assertFalse(SewaMobilAktifTable.adaSewaAntarAktif());
        assertTrue(antar.findViewById(R.id.panel_order_baru).isShown());
    }

    @Test
    public void inTheBackgroundPushesBecomeNotifications() throws Exception {
        SewaAntarJemputActivity antar = activeDelivery();
        controllerOf(antar).pause().stop();
        assertFalse(WamoPreferenceManager.getInstance().getIsInForeground());

        push("notif", "konfirmasiSewaHarian");
        assertEquals(app.getString(R.string.msgkonfirmasisewaharian), notification().extras.getString(Notification.EXTRA_TEXT));

        // The chat message is JSON; its pesan field becomes the text, and the title names the
        // driver from SopirAntarTable.
        push("chat", "{\"pesan\":\"Saya sudah di lobi\"}");
        assertEquals("Pesan Dari Pak Joko", notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Saya sudah di lobi", notification().extras.getString(Notification.EXTRA_TEXT));

        // Without a type nothing changes: the notification keeps the chat title and the delivery
        // stays active.
        push(null, "sewaAntarSelesai");
        assertEquals("Pesan Dari Pak Joko", notification().extras.getString(Notification.EXTRA_TITLE));
        assertTrue(SewaMobilAktifTable.adaSewaAntarAktif());

        // With no driver row stored, the title uses the generic word instead of a name.
        SopirAntarTable.deleteAll();
        push("chat", "{\"pesan\":\"Halo\"}");
        assertEquals("Pesan Dari sopir", notification().extras.getString(Notification.EXTRA_TITLE));
    }
}
