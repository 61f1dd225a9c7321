/*
 * Keeps a few app settings in one private SharedPreferences file, reached through one lazily
 * created shared instance: a location-access flag, an IMEI and token string, a last
 * latitude/longitude pair and two more boolean flags. The constructor opens the file and one
 * Editor, and every setter writes through that same Editor, so stored values stay until they are
 * overwritten. Getters read straight from the preferences and return false, null or -1000 when a
 * key was never written.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class WamoPreferenceManager {
    // Sharedpref file name
    private static final String PREF_NAME = "WAMOUSERPREF";

    // instance
    private static WamoPreferenceManager mInstance = null;

    // All Shared Preferences Keys
    private static final String CAN_ACCESS_LOCATION = "CAN_ACCESS_LOCATION";

    private static final String KEY_IMEI = "IMEI";

    private static final String KEY_TOKEN = "TOKEN";

    private static final String KEY_LAT = "KEY_LAT";

    private static final String KEY_LNG = "KEY_LNG";

    private static final String IS_IN_FOREGROUND = "IS_IN_FOREGROUND";

    private static final String KEY_KELUAR = "KEY_KELUAR";

    // Shared Preferences
    private SharedPreferences pref;
    // Editor for Shared preferences
    private SharedPreferences.Editor editor;

    @SuppressLint("CommitPrefEdits")
    private WamoPreferenceManager() {
        // WamoApplication.getInstance() must return a usable Context by the first getInstance()
        // call, and MODE_PRIVATE keeps the file private to this app.
        pref = WamoApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // One Editor is kept for the object's whole life, so any change still pending on it is
        // written by whichever setter next calls commit or apply.
        editor = pref.edit();
    }

    /**
     * Synchronized so that two threads calling this first at the same moment cannot each build an
     * instance with its own Editor.
     */
    public synchronized static WamoPreferenceManager getInstance() {
        if (WamoPreferenceManager.mInstance == null)
            WamoPreferenceManager.mInstance = new WamoPreferenceManager();
        return WamoPreferenceManager.mInstance;
    }


    public boolean getCanAccessLocation() {
        return pref.getBoolean(CAN_ACCESS_LOCATION, false);
    }

    public void setCanAccessLocation(boolean canAccessLocation) {
        editor.putBoolean(CAN_ACCESS_LOCATION, canAccessLocation);
        // commit() writes synchronously and blocks the calling thread until the write ends, and
        // its boolean result is ignored here.
        editor.commit();
    }

    public String getImei() {
        return pref.getString(KEY_IMEI, null);
    }

    public void setImei(String imei) {
        editor.putString(KEY_IMEI, imei);
        editor.commit();
    }

    public String getToken() {
        return pref.getString(KEY_TOKEN, null);
    }

    public void setToken(String token) {
        editor.putString(KEY_TOKEN, token);
        editor.commit();
    }

    /**
     * Preferences have no double type, so the value's 64 raw bits are stored as a long, and
     * getDouble turns them back exactly: -6.2 comes back bit for bit as -6.2.
     */
    private SharedPreferences.Editor putDouble(final SharedPreferences.Editor edit, final String key, final double value) {
        return edit.putLong(key, Double.doubleToRawLongBits(value));
    }

    private double getDouble(final SharedPreferences prefs, final String key, final double defaultValue) {
        // The default is encoded the same way, so a missing key decodes back to that same default
        // value.
        return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToLongBits(defaultValue)));
    }

    public void setPosition(double lat, double lng) {
        putDouble(editor, KEY_LAT, lat);
        putDouble(editor, KEY_LNG, lng);
        // apply() writes asynchronously, unlike the other setters, and both coordinates go in one
        // batch.
        editor.apply();
    }

    public double getLat() {
        // -1000 is outside every real latitude (-90 to 90) and longitude (-180 to 180), so callers
        // can test for it to mean that no position is stored.
        return getDouble(pref, KEY_LAT, -1000);
    }

    public double getLng() {
        return getDouble(pref, KEY_LNG, -1000);
    }

    public boolean getIsInForeground() {
        return pref.getBoolean(IS_IN_FOREGROUND, false);
    }

    public void setIsInForeground(boolean isInForeground) {
        editor.putBoolean(IS_IN_FOREGROUND, isInForeground);
        editor.commit();
    }

    public void setKeluar(boolean keluar) {
        editor.putBoolean(KEY_KELUAR, keluar);
        editor.commit();
    }

    public boolean getKeluar() {
        return pref.getBoolean(KEY_KELUAR, false);
    }
}
