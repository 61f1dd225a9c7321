/*
 * Turns incoming Firebase data messages into in-app broadcasts or system notifications. Each
 * message's data map is read as JSON, and its "type" picks between two kinds. With "notif", the
 * "message" value names an event; with "chat", the "message" value is itself a JSON object
 * carrying the text. For the booking-end and confirmation events, a local PUSH_NOTIFICATION
 * broadcast is sent when the app is in the foreground and BikinNotifikasi posts a system
 * notification otherwise. The other events are always broadcast, and the two information kinds are
 * posted as well. Every system notification uses id 0 and opens SplashActivity, so a new one
 * replaces the one shown before.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garrevia.nikinetrahutama.wamountukpelanggan.R;
import com.garrevia.nikinetrahutama.wamountukpelanggan.activity.SplashActivity;
import com.garrevia.nikinetrahutama.wamountukpelanggan.datatable.SopirAntarTable;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.DBManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoPreferenceManager;
import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoVariables;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WamoFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Creates the DBManager singleton only when none exists yet, before the message is
        // handled; later messages reuse the same instance.
        if(DBManager.getInstance()==null)
            DBManager.initializeInstance(this);

        TampilkanNotifikasi(remoteMessage);
    }

    private void TampilkanNotifikasi(RemoteMessage remoteMessage){
        Map<String, String> data = remoteMessage.getData();
        try {
            // The JSONObject holds each data pair as a string. A missing "type" or "message" key
            // throws JSONException, which the catch below logs, and the message is then dropped. A
            // type or message value that matches no case does nothing.
            JSONObject json = new JSONObject(data);
            String type = json.getString("type");
            switch (type) {
                case "notif":
                    Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    String message = json.getString("message");
                    switch (message){
                        case WamoVariables.MESSAGE_SEWA_ANTAR_SELESAI:
                            // In the foreground the open screen gets a broadcast and no
                            // notification is shown. In the background BikinNotifikasi posts one
                            // with a fixed text for this event.
                            if (WamoPreferenceManager.getInstance().getIsInForeground()) {
                            Intent resultIntent = new Intent(WamoVariables.PUSH_NOTIFICATION);
                            resultIntent.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_NOTIF);
                            resultIntent.putExtra(WamoVariables.CATEGORY, WamoVariables.CATEGORY_SEWA_ANTAR_SELESAI);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
                        }else{
                            BikinNotifikasi(message);
                            }
                        break;

                        case WamoVariables.MESSAGE_SEWA_HARIAN_SELESAI:
                            if (WamoPreferenceManager.getInstance().getIsInForeground()) {
                            Intent resultIntent = new Intent(WamoVariables.PUSH_NOTIFICATION);
                            resultIntent.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_NOTIF);
                            resultIntent.putExtra(WamoVariables.CATEGORY, WamoVariables.CATEGORY_SEWA_HARIAN_SELESAI);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
                        }else{
                            BikinNotifikasi(message);
                            }
                        break;

                        case WamoVariables.MESSAGE_GANTI_LOKASI_RESULT:
                            // Broadcast in every case, foreground or not, and tagged
                            // PUSH_TYPE_INTENT_COMMUNICATION rather than PUSH_TYPE_NOTIF; no
                            // system notification is posted.
                            Intent resultIntent = new Intent(WamoVariables.PUSH_NOTIFICATION);
                            resultIntent.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_INTENT_COMMUNICATION);
                            resultIntent.putExtra(WamoVariables.CATEGORY, WamoVariables.CATEGORY_IJIN_GANTI_LOKASI_RESULT);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
                        break;

                        case WamoVariables.MESSAGE_UPDATE_STATUS_SEWA_ANTAR:
                            // This reuses the resultIntent declared in the previous case. The
                            // switch body is one scope, so later cases assign it without declaring
                            // it again, while the earlier cases declare their own inside braces.
                            resultIntent = new Intent(WamoVariables.PUSH_NOTIFICATION);
                            resultIntent.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_NOTIF);
                            resultIntent.putExtra(WamoVariables.CATEGORY, WamoVariables.CATEGORY_UPDATE_STATUS_SEWA_ANTAR);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
                        break;

                        case WamoVariables.MESSAGE_KONFIRMASI_SEWA_HARIAN:
                            if (WamoPreferenceManager.getInstance().getIsInForeground()) {
                            resultIntent = new Intent(WamoVariables.PUSH_NOTIFICATION);
                            resultIntent.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_NOTIF);
                            resultIntent.putExtra(WamoVariables.CATEGORY, WamoVariables.CATEGORY_KOFIRMASI_SEWA_HARIAN);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);
                        }else{
                            BikinNotifikasi(message);
                            }
                        break;

                        case "informasiPenting":
                            // Both information kinds broadcast and also post a notification,
                            // whatever the foreground state. The builder's channel id is the
                            // category constant.
                            resultIntent = new Intent(WamoVariables.PUSH_NOTIFICATION);
                            resultIntent.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_NOTIF);
                            resultIntent.putExtra(WamoVariables.CATEGORY, WamoVariables.CATEGORY_INFORMASI_PENTING);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);

                            NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(this, WamoVariables.CATEGORY_INFORMASI_PENTING)
                                        .setSmallIcon(R.mipmap.ic_wamobaru)
                                        .setContentTitle(getString(R.string.informasiwamo))
                                        .setContentText(message)
                                        .setSound(alertSound);

                            Intent notificationIntent = new Intent(getApplicationContext(), SplashActivity.class);
                            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                            mBuilder.setContentIntent(contentIntent);
                            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (null != mNotificationManager) {
                                // Every notification this service posts uses id 0, so this
                                // replaces whichever one is already showing.
                                mNotificationManager.notify(0, mBuilder.build());
                            }
                        break;

                        case "informasiUmum":
                            resultIntent = new Intent(WamoVariables.PUSH_NOTIFICATION);
                            resultIntent.putExtra(WamoVariables.TYPE, WamoVariables.PUSH_TYPE_NOTIF);
                            resultIntent.putExtra(WamoVariables.CATEGORY, WamoVariables.CATEGORY_INFORMASI_UMUM);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(resultIntent);

                            NotificationCompat.Builder mBuilder2 =
                                new NotificationCompat.Builder(this, WamoVariables.CATEGORY_INFORMASI_UMUM)
                                        .setSmallIcon(R.mipmap.ic_wamobaru)
                                        .setContentTitle(getString(R.string.informasiwamo))
                                        .setContentText(message)
                                        .setSound(alertSound);

                            Intent notificationIntent2 = new Intent(getApplicationContext(), SplashActivity.class);
                            PendingIntent contentIntent2 = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent2, PendingIntent.FLAG_UPDATE_CURRENT);

                            mBuilder2.setContentIntent(contentIntent2);
                            NotificationManager mNotificationManager2 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (null != mNotificationManager2) {
                                mNotificationManager2.notify(0, mBuilder2.build());
                            }
                        break;
                    }
                break;

                case "chat":
                    // alertSound and message are the variables declared in the "notif" case. They
                    // share the outer switch scope, so this case must assign them before use.
                    alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // Loads the drivers into SopirAntarTable.ITEMS
                    SopirAntarTable.getAll();

                    // Here "message" is a JSON string, and its "pesan" field is the text shown.
                    // For example {"pesan":"Halo"} gives "Halo". A value that is not JSON, or one
                    // with no "pesan", throws and is caught below.
                    JSONObject messageJson = new JSONObject(json.getString("message"));
                    message = messageJson.getString("pesan");


                    // The title names the first driver in SopirAntarTable.ITEMS, or just "sopir"
                    // when no driver is stored.
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(this, "chat")
                                    .setSmallIcon(R.mipmap.ic_wamobaru)
                                    .setContentTitle("Pesan Dari " + (SopirAntarTable.ITEMS.isEmpty() ? "sopir" : SopirAntarTable.ITEMS.get(0).getNama_panggilan()))
                                    .setContentText(message)
                                    .setSound(alertSound);

                    Intent notificationIntent = new Intent(getApplicationContext(), SplashActivity.class);
                    // Request code 0 with FLAG_UPDATE_CURRENT means all notifications share one
                    // PendingIntent for SplashActivity, which is updated rather than created anew.
                    PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    mBuilder.setContentIntent(contentIntent);
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (null != mNotificationManager) {
                        mNotificationManager.notify(0, mBuilder.build());
                    }
                break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a system notification for an event key received while the app is in the background.
     * The key is used as the builder's channel id and also selects the body text. For example
     * MESSAGE_SEWA_HARIAN_SELESAI gives the msgsewaharianselesai string. A key with no matching
     * case leaves the notification with a title but no body text.
     */
    private void BikinNotifikasi(String message){
        Uri alertSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, message)
                        .setSmallIcon(R.mipmap.ic_wamobaru)
                        .setContentTitle(getString(R.string.informasiwamo))
                        .setSound(alertSound);
        switch (message){
            case WamoVariables.MESSAGE_SEWA_ANTAR_SELESAI:
                mBuilder.setContentText(getString(R.string.msgsewaantarselesai));
            break;

            case WamoVariables.MESSAGE_SEWA_HARIAN_SELESAI:
                mBuilder.setContentText(getString(R.string.msgsewaharianselesai));
            break;

            case WamoVariables.MESSAGE_GANTI_LOKASI_RESULT:
                mBuilder.setContentText(getString(R.string.msgijingantilokasiresult));
            break;

            case WamoVariables.MESSAGE_KONFIRMASI_SEWA_HARIAN:
                mBuilder.setContentText(getString(R.string.msgkonfirmasisewaharian));
            break;
        }

        Intent notificationIntent = new Intent(getApplicationContext(), SplashActivity.class);
        // Opens SplashActivity when tapped, the same target as the notifications built in
        // TampilkanNotifikasi.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(contentIntent);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != mNotificationManager) {
            // Id 0 again, so this replaces any notification posted earlier by this service.
            mNotificationManager.notify(0, mBuilder.build());
        }
    }
}
