// Stand-in for Firebase Instance ID (com.google.firebase.iid), which needs Google's servers.
// The token of this install is made once and kept in the app's preferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoApplication;

import java.util.UUID;

public class FirebaseInstanceId {
    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    public String getToken() {
        SharedPreferences pref = WamoApplication.getInstance().getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = pref.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            pref.edit().putString("token", token).commit();
        }
        return token;
    }
}
