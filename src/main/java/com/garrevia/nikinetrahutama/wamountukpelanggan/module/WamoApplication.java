/*
 * Keeps one socket.io connection for the whole app, created when the Application object is built,
 * and relays its events to the rest of the app. RegisterSocket attaches the listeners, KonekSocket
 * or RekonekSocket opens the link, and each listener turns a server event into a local broadcast
 * on PUSH_NOTIFICATION tagged with an EVENT extra, so screens learn of connects, disconnects,
 * online status and PesanSewa messages without touching the socket. The isConnected flag, shared
 * by the listeners, decides whether a connect still needs the CONNECT emit. onCreate also sets up
 * the database and starts LokasiService.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.module;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;

import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.AndroidDeviceTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.PesanSewaTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SewaMobilAktifTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SopirAntarTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.model.PesanSewa;
import com.garrevia.nikinetrahutama.wamountukpelanggan.service.LokasiService;

import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WamoApplication extends Application {
    /**
     * Set in onCreate; the listeners pass it to LocalBroadcastManager as the Context, so their
     * broadcasts need onCreate to have run.
     */
    private static WamoApplication mInstance;
    private Socket mSocket;
    /**
     * True once the CONNECT emit has been sent on the current connection; cleared by onDisconnect,
     * onConnectError and UnregisterSocket, so the next connect sends it again.
     */
    private boolean isConnected;
    {
        // Runs for every WamoApplication object before any constructor body; a malformed URI
        // aborts creation with a RuntimeException.
        try {
            Manager mManager = new Manager(new URI("http://chat-server.example:4141"));
            mSocket = mManager.socket("/chat");
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    public Socket getSocket() {
        return mSocket;
    }

    /**
     * Does nothing without a socket. While adaSewaAntarAktif holds it forces a fresh connection: a
     * live one is dropped and reopened 2000 ms later through a Handler on the calling thread,
     * which therefore needs a Looper. Otherwise a live socket is just closed.
     */
    public void RekonekSocket() {
        if (mSocket != null) {
            if (SewaMobilAktifTable.adaSewaAntarAktif()) {
                if (mSocket.connected()) {
                    mSocket.disconnect();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSocket.connect();
                        }
                    }, 2000);
                } else {
                    mSocket.connect();
                }
            } else {
                if (mSocket.connected()) {
                    mSocket.disconnect();
                }
            }
        }
    }

    /**
     * Opens a closed socket and leaves the announcement to onConnect; if already open it repeats
     * the CONNECT_EVENT broadcast at once, so a screen that asks late still hears that the link is
     * up.
     */
    public void KonekSocket() {
        if (mSocket != null) {
            if (!mSocket.connected()) {
                mSocket.connect();
            } else {
                Intent pushNotification = new Intent(WamoVariables.PUSH_NOTIFICATION);
                pushNotification.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_SOCKET);
                pushNotification.putExtra(WamoVariables.EVENT, WamoVariables.CONNECT_EVENT);
                LocalBroadcastManager.getInstance(mInstance).sendBroadcast(pushNotification);
            }
        }
    }

    /**
     * Must run before the socket connects, or the first EVENT_CONNECT is missed and no CONNECT
     * emit is sent. Connect errors and timeouts share onConnectError.
     */
    public void RegisterSocket() {
        mSocket.on(Socket.EVENT_CONNECT, onConnect);
        mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
        mSocket.on(WamoVariables.IS_ONLINE_RESULT, onIsOnlineResult);
        mSocket.on(WamoVariables.RECEIVE_NEW_MESSAGE, onReceiveNewMessage);
        mSocket.on(WamoVariables.SEND_NEW_MESSAGE_RESULT, onSendNewMessageResult);
        mSocket.on(WamoVariables.FETCH_MESSAGES_RESULT, onFetchMessagesResult);
    }

    /**
     * Removes each listener RegisterSocket added, passing the same objects; isConnected is reset
     * here too, so after RegisterSocket and a new connect the CONNECT emit is sent again.
     */
    public void UnregisterSocket() {
        mSocket.disconnect();
        mSocket.off(WamoVariables.FETCH_MESSAGES_RESULT, onFetchMessagesResult);
        mSocket.off(WamoVariables.IS_ONLINE_RESULT, onIsOnlineResult);
        mSocket.off(WamoVariables.RECEIVE_NEW_MESSAGE, onReceiveNewMessage);
        mSocket.off(WamoVariables.SEND_NEW_MESSAGE_RESULT, onSendNewMessageResult);
        mSocket.off(Socket.EVENT_CONNECT, onConnect);
        mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
        isConnected = false;
    }

    /**
     * Normally returns the object set in onCreate; called before that, it creates a new
     * WamoApplication, which gets its own socket from the initializer.
     */
    public static synchronized WamoApplication getInstance () {
        if (mInstance == null)
            mInstance = new WamoApplication();
        return mInstance;
    }

    /**
     * MultiDex is installed here, before onCreate, so classes in secondary dex files can load on
     * older platforms.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance returns this object from here on.
        mInstance = this;
        DBManager.initializeInstance(this);
        // Reset to false on every process start.
        WamoPreferenceManager.getInstance().setCanAccessLocation(false);

        Intent service = new Intent(this, LokasiService.class);
        startService(service);
    }

    /**
     * Runs on each connect, on the socket's event thread. If CONNECT was already sent it only
     * rebroadcasts CONNECT_EVENT; otherwise, while a rental is active, it emits CONNECT with
     * IS_PELANGGAN true, this device's id and the device of the first SopirAntarTable entry, then
     * broadcasts. With no active rental it drops the connection.
     */
    Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (isConnected) {
                Intent pushNotification = new Intent(WamoVariables.PUSH_NOTIFICATION);
                pushNotification.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_SOCKET);
                pushNotification.putExtra(WamoVariables.EVENT, WamoVariables.CONNECT_EVENT);
                LocalBroadcastManager.getInstance(mInstance).sendBroadcast(pushNotification);
            } else {
                if (SewaMobilAktifTable.adaSewaAntarAktif()) {
                    JSONObject pelanggan = new JSONObject();
                    try {
                        pelanggan.put(WamoVariables.IS_PELANGGAN, true);
                        pelanggan.put(WamoVariables.PELANGGAN, AndroidDeviceTable.getAndroidDevice().getId());
                        // Needs SopirAntarTable.ITEMS to hold at least one entry while a rental is
                        // active.
                        pelanggan.put(WamoVariables.SOPIR, SopirAntarTable.ITEMS.get(0).getAndroid_device_sopir());
                        mSocket.emit(WamoVariables.CONNECT, pelanggan);

                        Intent pushNotification = new Intent(WamoVariables.PUSH_NOTIFICATION);
                        pushNotification.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_SOCKET);
                        pushNotification.putExtra(WamoVariables.EVENT, WamoVariables.CONNECT_EVENT);
                        LocalBroadcastManager.getInstance(mInstance).sendBroadcast(pushNotification);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Set even when building the payload threw, so the emit is not tried again
                    // until the next disconnect.
                    isConnected = true;
                } else {
                    mSocket.disconnect();
                }
            }
        }
    };

    /**
     * Expects a Boolean as the first argument and forwards it as IS_ONLINE.
     */
    Emitter.Listener onIsOnlineResult = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            boolean ol = (boolean) args[0];

            Intent pushNotification = new Intent(WamoVariables.PUSH_NOTIFICATION);
            pushNotification.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_SOCKET);
            pushNotification.putExtra(WamoVariables.IS_ONLINE, ol);
            pushNotification.putExtra(WamoVariables.EVENT, WamoVariables.IS_ONLINE_RESULT);
            LocalBroadcastManager.getInstance(mInstance).sendBroadcast(pushNotification);
        }
    };

    /**
     * Builds PesanSewa entries in array order; an entry missing a field is skipped by the per-item
     * catch while the rest are kept. An empty array still broadcasts an empty list. Every entry
     * gets the active rental's id, which must exist, and nothing is written to PesanSewaTable
     * here.
     */
    Emitter.Listener onFetchMessagesResult = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONArray data = (JSONArray) args[0];

            ArrayList<PesanSewa> pesanSewas = new ArrayList<>();
            if (data.length() > 0) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject pesanObj = null;
                    try {
                        pesanObj = data.getJSONObject(i);
                        int id = pesanObj.getInt("id");
                        String pesan = pesanObj.getString("pesan");
                        int android_penyewa = pesanObj.getInt("android_penyewa");
                        int android_sopir = pesanObj.getInt("android_sopir");
                        String createdAt = pesanObj.getString("created_at");

                        PesanSewa pesanSewa = new PesanSewa();
                        pesanSewa.setId(id);
                        pesanSewa.setPesan(pesan);
                        pesanSewa.setAndroid_penyewa(android_penyewa);
                        pesanSewa.setAndroid_sopir(android_sopir);
                        pesanSewa.setCreated_at(createdAt);
                        // Unlike the two single-message handlers, the dari_sopir flag is read from
                        // the server.
                        pesanSewa.setDari_sopir(pesanObj.getInt("dari_sopir"));
                        pesanSewa.setSewa_mobil(SewaMobilAktifTable.getSewaAntarAktif().getId());

                        pesanSewas.add(pesanSewa);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            Intent pushNotification = new Intent(WamoVariables.PUSH_NOTIFICATION);
            pushNotification.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_SOCKET);
            pushNotification.putExtra(WamoVariables.DATA, pesanSewas);
            pushNotification.putExtra(WamoVariables.EVENT, WamoVariables.FETCH_MESSAGES_RESULT);
            LocalBroadcastManager.getInstance(mInstance).sendBroadcast(pushNotification);
        }
    };

    /**
     * Handles the result for a sent message: dari_sopir is fixed at 0 and the message is only
     * broadcast as MESSAGE, not stored in PesanSewaTable.
     */
    Emitter.Listener onSendNewMessageResult = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject pesanObj = (JSONObject) args[0];

            try {
                int id = pesanObj.getInt("id");
                String pesan = pesanObj.getString("pesan");
                int android_penyewa = pesanObj.getInt("android_penyewa");
                int android_sopir = pesanObj.getInt("android_sopir");
                String createdAt = pesanObj.getString("created_at");

                PesanSewa pesanSewa = new PesanSewa();
                pesanSewa.setId(id);
                pesanSewa.setPesan(pesan);
                pesanSewa.setAndroid_penyewa(android_penyewa);
                pesanSewa.setAndroid_sopir(android_sopir);
                pesanSewa.setCreated_at(createdAt);
                pesanSewa.setDari_sopir(0);
                pesanSewa.setSewa_mobil(SewaMobilAktifTable.getSewaAntarAktif().getId());

                Intent pushNotification = new Intent(WamoVariables.PUSH_NOTIFICATION);
                pushNotification.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_SOCKET);
                pushNotification.putExtra(WamoVariables.MESSAGE, pesanSewa);
                pushNotification.putExtra(WamoVariables.EVENT, WamoVariables.SEND_NEW_MESSAGE_RESULT);
                LocalBroadcastManager.getInstance(mInstance).sendBroadcast(pushNotification);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Ignored unless a rental is active. The message is marked dari_sopir 1 and stored before
     * either broadcast, so the unread count sent second already includes it. sendBroadcastSync
     * runs the receivers on this socket thread before returning, which keeps message and count in
     * that order.
     */
    Emitter.Listener onReceiveNewMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (SewaMobilAktifTable.adaSewaAntarAktif()) {
                JSONObject pesanObj = (JSONObject) args[0];

                try {
                    int id = pesanObj.getInt("id");
                    String pesan = pesanObj.getString("pesan");
                    int android_penyewa = pesanObj.getInt("android_penyewa");
                    int android_sopir = pesanObj.getInt("android_sopir");
                    String createdAt = pesanObj.getString("created_at");

                    PesanSewa pesanSewa = new PesanSewa();
                    pesanSewa.setId(id);
                    pesanSewa.setPesan(pesan);
                    pesanSewa.setAndroid_penyewa(android_penyewa);
                    pesanSewa.setAndroid_sopir(android_sopir);
                    pesanSewa.setCreated_at(createdAt);
                    pesanSewa.setDari_sopir(1);
                    pesanSewa.setSewa_mobil(SewaMobilAktifTable.getSewaAntarAktif().getId());
                    PesanSewaTable.add(pesanSewa);

                    Intent pushNotification = new Intent(WamoVariables.PUSH_NOTIFICATION);
                    pushNotification.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_SOCKET);
                    pushNotification.putExtra(WamoVariables.MESSAGE, pesanSewa);
                    pushNotification.putExtra(WamoVariables.EVENT, WamoVariables.RECEIVE_NEW_MESSAGE);
                    LocalBroadcastManager.getInstance(mInstance).sendBroadcastSync(pushNotification);

                    Intent broadcastMessageCount = new Intent(WamoVariables.PUSH_NOTIFICATION);
                    broadcastMessageCount.putExtra(WamoVariables.MESSAGE_COUNT, PesanSewaTable.getUnreadCount());
                    broadcastMessageCount.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_SOCKET);
                    broadcastMessageCount.putExtra(WamoVariables.EVENT, WamoVariables.MESSAGE_COUNT_EVENT);
                    LocalBroadcastManager.getInstance(mInstance).sendBroadcastSync(broadcastMessageCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Clears isConnected so the next connect repeats the CONNECT emit, and tells screens with
     * DISCONNECT_EVENT.
     */
    Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            isConnected = false;

            Intent pushNotification = new Intent(WamoVariables.PUSH_NOTIFICATION);
            pushNotification.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_SOCKET);
            pushNotification.putExtra(WamoVariables.EVENT, WamoVariables.DISCONNECT_EVENT);
            LocalBroadcastManager.getInstance(mInstance).sendBroadcast(pushNotification);
        }
    };

    /**
     * Serves both connect errors and timeouts; it only resets the flag and sends no broadcast.
     */
    Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            isConnected = false;
        }
    };
}
