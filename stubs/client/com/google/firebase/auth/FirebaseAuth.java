// Stand-in for Firebase Authentication (com.google.firebase.auth), which needs Google's servers.
// Signing in with a Google credential reads the account from the ID token's payload (a JWT:
// email and name), and the signed-in user is kept in this app's preferences across restarts.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.garrevia.nikinetrahutama.wamountukpelanggan.module.WamoApplication;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

public class FirebaseAuth {
    private final SharedPreferences pref;

    private FirebaseAuth() {
        pref = WamoApplication.getInstance().getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
    }

    public static FirebaseAuth getInstance() {
        return new FirebaseAuth();
    }

    public FirebaseUser getCurrentUser() {
        String email = pref.getString("email", null);
        return email == null ? null : new FirebaseUser(email, pref.getString("name", null));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            String payload = credential.idToken.split("\\.")[1];
            JSONObject claims = new JSONObject(new String(Base64.decode(payload, Base64.URL_SAFE), "UTF-8"));
            pref.edit().putString("email", claims.getString("email"))
                    .putString("name", claims.optString("name", null)).commit();
            return Task.forResult(new AuthResult());
        } catch (Exception e) {
            return Task.forException(e);
        }
    }

    public void signOut() {
        pref.edit().clear().commit();
    }
}
