/*
 * Answers whether the device currently has a connected network, using the application-wide
 * context.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.module;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    /**
     * True when the platform reports an active network that is connected.
     */
    public static boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) WamoApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // If the connectivity service is unavailable, the result is reported as offline.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
