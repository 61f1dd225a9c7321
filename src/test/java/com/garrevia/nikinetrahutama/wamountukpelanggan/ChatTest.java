/*
 * Drives the customer's chat screen against the chat server, with a second socket client acting as
 * the driver, who registers as driver 102 and sends messages tied to the active delivery order.
 * Each test calls withDriverOnline first. It opens the active delivery, records the order id that
 * driverSays puts in every message, and waits until both ends are registered online. Payloads the
 * driver's socket receives collect in driverReceived, and driverLeaves closes that socket after
 * each test. text reads one bubble from the thread list by forcing a layout, so the row at that
 * position has a bound view holder.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.ChatActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.SewaAntarJemputActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.AndroidDeviceTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.PesanSewaTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.PesanSewa;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The driver is a second client of the chat server, as the driver's app is.
 */
public class ChatTest extends AppTest {
    private Socket driver;
    /**
     * Filled from the socket's listener as messages arrive; tests wait on its size instead of
     * reading it at once.
     */
    private final List<JSONObject> driverReceived = new ArrayList<>();
    private int order;

    private SewaAntarJemputActivity withDriverOnline() throws Exception {
        SewaAntarJemputActivity antar = activeDelivery();
        order = servers.api.orders().get(0).getInt("id");
        driver = IO.socket("http://chat-server.example:4141/chat");
        driver.on("RECEIVE_NEW_MESSAGE", args -> driverReceived.add((JSONObject) args[0]));
        driver.connect();
        // connect does not wait for the connection to be made, so registering is held back until
        // the socket reports itself connected.
        process(() -> driver.connected());
        driver.emit("CONNECT", new JSONObject().put("IS_PELANGGAN", false).put("SOPIR", 102));
        // Both sides register on their own sockets before either speaks.
        process(() -> servers.chat.online(102) && servers.chat.online(AndroidDeviceTable.getAndroidDevice().getId()));
        return antar;
    }

    private void driverSays(String text) throws Exception {
        driver.emit("SEND_NEW_MESSAGE", new JSONObject().put("MESSAGE", text)
                .put("ANDROID_PENYEWA", AndroidDeviceTable.getAndroidDevice().getId()).put("ANDROID_SOPIR", 102)
                .put("SOPIR", 2).put("SEWA_MOBIL_ID", order).put("DARI_SOPIR", 1));
    }

    private static String text(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Without a measure and layout the list binds no rows, and
        // findViewHolderForAdapterPosition would give null for the position.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_pesan)).getText().toString();
    }

    @After
    public void driverLeaves() {
        if (driver != null) driver.close();
    }

    @Test
    public void theThreadLoadsAPageAtATimeOldestOnTopAndIsMarkedRead() throws Exception {
        SewaAntarJemputActivity antar = withDriverOnline();
        for (int i = 1; i <= 12; i++) driverSays("pesan " + i);
        // Twelve unread driver messages show as a count on the chat button before the thread is
        // opened.
        process(() -> "Chat (12)".equals(((TextView) antar.findViewById(R.id.btn_chat)).getText().toString()));

        tap(antar.findViewById(R.id.btn_chat));
        ChatActivity chat = next(antar, ChatActivity.class);
        controllerOf(antar).pause().stop();
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        // The first page holds the ten newest messages with the oldest on top: of twelve, pesan 3
        // at position 0 through pesan 12 at position 9.
        process(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("pesan 3", text(list, 0));
        assertEquals("pesan 12", text(list, 9));

        // A refresh loads the two older messages above them, so pesan 1 and 2 take positions 0 and
        // 1 and the list grows to 12.
        chat.onRefresh();
        process(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("pesan 1", text(list, 0));
        assertEquals("pesan 2", text(list, 1));
        // Having the thread open leaves every message on the server marked read (status 1), and
        // all twelve are kept in the local table.
        for (Map<String, Object> message : servers.chat.messages()) assertEquals(1, message.get("status"));
        assertEquals(12, PesanSewaTable.ITEMS.size());

        // Back on the delivery screen, the read thread leaves no count on the button.
        controllerOf(chat).pause().stop().destroy();
        controllerOf(antar).restart().resume();
        process(() -> "Chat".equals(((TextView) antar.findViewById(R.id.btn_chat)).getText().toString()));
    }

    @Test
    public void messagesGoOutAreEchoedAndComeInFromTheDriver() throws Exception {
        SewaAntarJemputActivity antar = withDriverOnline();
        tap(antar.findViewById(R.id.btn_chat));
        ChatActivity chat = next(antar, ChatActivity.class);
        process(() -> "online".equals(String.valueOf(chat.getSupportActionBar().getSubtitle())));
        RecyclerView list = chat.findViewById(R.id.recycler_view);

        // An empty field only raises a prompt; the later count of 1 shows that nothing was added
        // to the list.
        tap(chat.findViewById(R.id.btn_send));
        assertEquals(chat.getString(R.string.harap_tulis_chat), dialogMessage());
        dialogButton(DialogInterface.BUTTON_POSITIVE);

        ((TextView) chat.findViewById(R.id.message)).setText("Saya di depan pasar, Pak");
        tap(chat.findViewById(R.id.btn_send));
        // The sent text is shown locally and also reaches the driver's socket, under the key
        // pesan.
        process(() -> list.getAdapter().getItemCount() == 1 && driverReceived.size() == 1);
        assertEquals("Saya di depan pasar, Pak", text(list, 0));
        assertEquals("Saya di depan pasar, Pak", driverReceived.get(0).getString("pesan"));

        driverSays("Baik, saya sampai lima menit lagi");
        process(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Baik, saya sampai lima menit lagi", text(list, 1));
        // The driver's reply is the last row of the local table and is flagged as coming from the
        // driver.
        PesanSewa stored = PesanSewaTable.ITEMS.get(PesanSewaTable.ITEMS.size() - 1);
        assertEquals("Baik, saya sampai lima menit lagi", stored.getPesan());
        assertEquals(1, stored.getDari_sopir());
        // Index 1 is the driver's reply, after the customer's own message; once it is shown, the
        // server marks it read.
        process(() -> servers.chat.messages().get(1).get("status").equals(1));
        assertTrue(((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_waktu)).getText().length() > 0);
    }
}
