/*
 * Runs the customer's chat screen with the driver of the active rental, exchanging data with the
 * server over a socket.io Socket obtained from WamoApplication. Sending, history fetches, online
 * checks and read receipts are emitted on the socket. Replies are handled when they arrive as
 * local PUSH_NOTIFICATION broadcasts, which the receiver built in onCreate dispatches by TYPE and
 * then by CATEGORY or EVENT. onCreate builds the views and receiver, onStart reads the socket and
 * registers the receiver, and onResume emits the online query and a fetch, so the socket must be
 * set before any emit. The shared offset counts messages loaded into messageArrayList and is sent
 * as the paging offset of each fetch.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.adapter.ChatRoomAdapter;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.AndroidDeviceTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.PesanSewaTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SewaMobilAktifTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SopirAntarTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.PesanSewa;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoApplication;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoPreferenceManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Codes passed to tampilkanAlertDialog so its OK button knows whether to close the screen,
     * stop the refresh spinner, or just dismiss.
     */
    private static final int AD_SEWA_ANTAR_SELESAI = 1;
    private static final int AD_SEWA_HARIAN_SELESAI = 2;
    private static final int AD_HARAP_TULIS_CHAT = 3;
    /**
     * Assigned in onStart, not onCreate, so it is null until then; onResume, sendMessage,
     * fetchChatThread and the read-receipt emits all depend on it.
     */
    private Socket mSocket;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Device ids of the driver and of this phone, read once in onCreate; sendMessage refuses to
     * emit when either is 0.
     */
    private int mAndroid_sopir;
    private int mAndroid_penyewa;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Number of messages added to messageArrayList by fetch, send or receive, sent as OFFSET in
     * the next fetch. Example: after a fetched batch of 20 and one sent message it is 21.
     */
    private int offset;
    private EmojIconActions emojIcon;
    private EmojiconEditText inputMessage;
    private RecyclerView recyclerView;
    private ChatRoomAdapter chatRoomAdapter;
    private ArrayList<PesanSewa> messageArrayList;

    /**
     * Day of the month as text, e.g. "7" on the 7th, passed with the driver's updated_at to
     * ChatRoomAdapter.getTimeStamp for the last-seen subtitle.
     */
    private String mtoday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        ActionBar ab = getSupportActionBar();
        assert ab != null;
        ab.setDisplayHomeAsUpEnabled(true);

        // Requires SopirAntarTable to hold at least one driver, since get(0) throws on an empty
        // list; index 0 supplies the title, subtitle, online query and send payload.
        mAndroid_sopir = SopirAntarTable.ITEMS.get(0).getAndroid_device_sopir();
        mAndroid_penyewa = AndroidDeviceTable.getAndroidDevice().getId();

        offset = 0;

        View rootView = findViewById(R.id.root_view);
        inputMessage = (EmojiconEditText) findViewById(R.id.message);
        ImageView emojiButton = (ImageView) findViewById(R.id.img_smile);
        emojIcon = new EmojIconActions(this, rootView, inputMessage, emojiButton);
        emojIcon.ShowEmojIcon();

        ImageView btnSend = (ImageView) findViewById(R.id.btn_send);

        mtoday = String.valueOf(Calendar.getInstance().get(Calendar.DATE));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(SopirAntarTable.ITEMS.get(0).getNama_panggilan());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setSubtitle("terakhir dilihat: " + ChatRoomAdapter.getTimeStamp(SopirAntarTable.ITEMS.get(0).getUpdated_at(), mtoday));
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        messageArrayList = new ArrayList<>();
        // The adapter wraps the same list that the receiver mutates, so each change needs
        // notifyDataSetChanged before it appears.
        chatRoomAdapter = new ChatRoomAdapter(messageArrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(chatRoomAdapter);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresher);
        swipeRefreshLayout.setOnRefreshListener(this);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });

        // Opening the chat cancels all notifications this app has posted.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

        // Registered in onStart and unregistered in onStop, so broadcasts are handled only while
        // the screen is started.
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, final Intent intent) {

                if (intent.getAction() != null && intent.getAction().equals(WamoVariables.PUSH_NOTIFICATION)) {

                    // checking for type intent filter
                    int type = intent.getIntExtra(WamoVariables.TYPE, 0);
                    // PUSH_TYPE_NOTIF carries a rental state change named by CATEGORY,
                    // PUSH_TYPE_SOCKET a socket reply named by EVENT; other types are ignored.
                    if (type == WamoVariables.PUSH_TYPE_NOTIF) {
                        // new push message is received
                        // handle the push notification here
                        String category = intent.getStringExtra(WamoVariables.CATEGORY);
                        // CATEGORY must be present, because switching on a null String throws
                        // NullPointerException; the same holds for EVENT below.
                        switch (category) {
                            case WamoVariables.CATEGORY_SEWA_ANTAR_SELESAI:
                                // The local active-rental and driver tables are emptied first; the
                                // dialog's OK button then finishes this screen.
                                SewaMobilAktifTable.deleteAll();
                                SopirAntarTable.deleteAll();
                                tampilkanAlertDialog(getString(R.string.msgsewaantarselesai), AD_SEWA_ANTAR_SELESAI);
                                break;
                            case WamoVariables.CATEGORY_SEWA_HARIAN_SELESAI:
                                // This dialog has no follow-up action, so the chat stays open
                                // after OK.
                                tampilkanAlertDialog(getString(R.string.msgsewaharianselesai), AD_SEWA_HARIAN_SELESAI);
                                break;
                            default:
                                break;
                        }
                    } else if (type == WamoVariables.PUSH_TYPE_SOCKET) {
                        String event = intent.getStringExtra(WamoVariables.EVENT);

                        switch (event) {
                            case WamoVariables.IS_ONLINE_RESULT:
                                boolean ol = intent.getBooleanExtra(WamoVariables.IS_ONLINE, false);

                                // True shows "online"; false restores the same last-seen text
                                // built in onCreate.
                                if (ol) {
                                    if (getSupportActionBar() != null) {
                                        getSupportActionBar().setSubtitle("online");
                                    }
                                } else {
                                    if (getSupportActionBar() != null) {
                                        getSupportActionBar().setSubtitle("terakhir dilihat: " + ChatRoomAdapter.getTimeStamp(SopirAntarTable.ITEMS.get(0).getUpdated_at(), mtoday));
                                    }
                                }
                                break;

                            case WamoVariables.FETCH_MESSAGES_RESULT:

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // DATA must hold an ArrayList of PesanSewa; the cast is
                                        // unchecked.
                                        ArrayList<PesanSewa> pesanSewas = (ArrayList<PesanSewa>) intent.getSerializableExtra(WamoVariables.DATA);

                                        assert pesanSewas != null;
                                        if (pesanSewas.size() > 0) {
                                            for (PesanSewa p :
                                                    pesanSewas) {
                                                // Unread messages (status 0) get a read receipt
                                                // emitted with their id and are then marked 1, so
                                                // the copies stored below are already read; if
                                                // building the JSON fails the status stays 0.
                                                if (p.getStatus() == 0) {
                                                    JSONObject data = new JSONObject();
                                                    try {
                                                        data.put(WamoVariables.PESAN_ID, p.getId());
                                                        mSocket.emit(WamoVariables.UPDATE_MESSAGE_STATUS, data);
                                                        p.setStatus(1);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                offset++;
                                                // Each message is inserted at the top in turn, so a
                                                // batch [A, B, C] ends up as C, B, A above the
                                                // messages already shown.
                                                messageArrayList.add(0, p);
                                                chatRoomAdapter.notifyDataSetChanged();
                                            }

                                            // The batch is saved after the loop so the stored
                                            // copies carry the updated statuses.
                                            PesanSewaTable.add(pesanSewas);
                                        }

                                        // Jumps to the first row, where the fetched messages were
                                        // placed, and stops the spinner started by
                                        // fetchChatThread; this also runs for an empty batch.
                                        recyclerView.scrollToPosition(0);
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                });

                                break;

                            case WamoVariables.SEND_NEW_MESSAGE_RESULT:
                                // The server's copy of a message this phone sent is appended at
                                // the bottom, unlike fetched history, which goes on top.
                                PesanSewa message = (PesanSewa) intent.getSerializableExtra(WamoVariables.MESSAGE);
                                offset = offset + 1;
                                messageArrayList.add(message);
                                chatRoomAdapter.notifyDataSetChanged();

                                // Scrolls to the last row only when there are at least two rows.
                                if (chatRoomAdapter.getItemCount() > 1) {
                                    recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, chatRoomAdapter.getItemCount() - 1);
                                }

                                // Ends the spinner that sendMessage turned on.
                                swipeRefreshLayout.setRefreshing(false);
                                break;

                            case WamoVariables.RECEIVE_NEW_MESSAGE:
                                // Plays the device's default notification sound for an incoming
                                // message; getRingtone can return null, in which case nothing
                                // plays.
                                Uri currentUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                                final Ringtone ringtone = RingtoneManager.getRingtone(ChatActivity.this, currentUri);
                                if (ringtone != null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ringtone.play();
                                        }
                                    });
                                }
                                PesanSewa message2 = (PesanSewa) intent.getSerializableExtra(WamoVariables.MESSAGE);

                                // Same read-receipt step as for fetched messages, but the status
                                // is set to 1 before the emit, so it stays read locally even if
                                // building the JSON fails.
                                if (message2.getStatus() == 0) {
                                    message2.setStatus(1);
                                    JSONObject data = new JSONObject();
                                    try {
                                        data.put(WamoVariables.PESAN_ID, message2.getId());
                                        mSocket.emit(WamoVariables.UPDATE_MESSAGE_STATUS, data);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Stored and added to the list at once; the adapter refresh,
                                // offset count and scroll are posted to the UI thread.
                                PesanSewaTable.add(message2);

                                messageArrayList.add(message2);
                                ChatActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        chatRoomAdapter.notifyDataSetChanged();
                                        offset = offset + 1;

                                        if (chatRoomAdapter.getItemCount() > 1) {
                                            recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, null, chatRoomAdapter.getItemCount() - 1);
                                        }
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        };

        // Asks the application to connect its socket before onStart reads it with getSocket.
        WamoApplication.getInstance().KonekSocket();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Set here and cleared in onStop, matching the period in which the receiver is registered.
        WamoPreferenceManager.getInstance().setIsInForeground(true);

        // Read on every start, so the socket is in place before onResume emits on it.
        mSocket = WamoApplication.getInstance().getSocket();
        LocalBroadcastManager.getInstance(ChatActivity.this).registerReceiver(broadcastReceiver, new IntentFilter(WamoVariables.PUSH_NOTIFICATION));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Asks whether the driver is online; the answer returns as IS_ONLINE_RESULT and updates
        // the subtitle.
        mSocket.emit(WamoVariables.IS_ONLINE, SopirAntarTable.ITEMS.get(0).getId());

        // Posting to the refresher runs the fetch after the pending view work, so the spinner set
        // inside fetchChatThread can show; a fetch runs on every resume with the current offset.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                fetchChatThread();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

        WamoPreferenceManager.getInstance().setIsInForeground(false);

        // Closes the emoji panel before the screen is hidden.
        emojIcon.closeEmojIcon();
        LocalBroadcastManager.getInstance(ChatActivity.this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh requests more history starting at the current offset.
        fetchChatThread();
    }

    private void sendMessage() {
        String message = inputMessage.getText().toString();

        // The spinner starts before validation; for an empty message the dialog's OK button stops
        // it, otherwise SEND_NEW_MESSAGE_RESULT or the early returns below do.
        swipeRefreshLayout.setRefreshing(true);

        if (TextUtils.isEmpty(message)) {
            tampilkanAlertDialog(getString(R.string.harap_tulis_chat), AD_HARAP_TULIS_CHAT);
            return;
        }

        // The input is cleared before the id check, so a message blocked by a zero device id is
        // discarded rather than left in the box.
        inputMessage.setText("");

        if (mAndroid_penyewa == 0 || mAndroid_sopir == 0) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Sends the text, both device ids, the driver id and the active rental id, with DARI_SOPIR
        // always 0 here; the message joins the list only when SEND_NEW_MESSAGE_RESULT returns it.
        JSONObject data = new JSONObject();
        try {
            data.put(WamoVariables.MESSAGE, message);
            data.put(WamoVariables.ANDROID_PENYEWA, mAndroid_penyewa);
            data.put(WamoVariables.ANDROID_SOPIR, mAndroid_sopir);
            data.put(WamoVariables.SOPIR, SopirAntarTable.ITEMS.get(0).getId());
            data.put(WamoVariables.SEWA_MOBIL_ID, SewaMobilAktifTable.getSewaAntarAktif().getId());
            data.put(WamoVariables.DARI_SOPIR, 0);
            mSocket.emit(WamoVariables.SEND_NEW_MESSAGE, data);
        } catch (JSONException e) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Requests history for the active rental from offset onward; the FETCH_MESSAGES_RESULT
     * broadcast adds the messages and stops the spinner started here.
     */
    private void fetchChatThread() {
        swipeRefreshLayout.setRefreshing(true);
        int sewaMobilId = SewaMobilAktifTable.getSewaAntarAktif().getId();
        JSONObject data = new JSONObject();
        try {
            data.put(WamoVariables.OFFSET, offset);
            data.put(WamoVariables.SEWA_MOBIL_ID, sewaMobilId);
            mSocket.emit(WamoVariables.FETCH_MESSAGES, data);
        } catch (JSONException e) {
        }
    }

    /**
     * Shows an info dialog that cannot be cancelled, so it closes only through OK, which runs the
     * action chosen by AD.
     */
    private void tampilkanAlertDialog(String s, final int AD) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);

        builder.setMessage(s).setPositiveButton("Oke", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (AD == AD_SEWA_ANTAR_SELESAI) {
                    finish();
                } else if (AD == AD_HARAP_TULIS_CHAT) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        }).setTitle(R.string.informasiwamo).setIcon(R.mipmap.ic_wamobaru);

        builder.setCancelable(false);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
