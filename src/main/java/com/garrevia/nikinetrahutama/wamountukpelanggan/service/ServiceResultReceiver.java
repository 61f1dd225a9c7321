/*
 * Forwards each result that the service sends to whichever Receiver is currently set, on the
 * thread of the Handler passed to the constructor.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Carries WamoService's results back to the screen that started it, on the Handler's thread.
 */
public class ServiceResultReceiver extends ResultReceiver {
    private Receiver mReceiver;

    public ServiceResultReceiver(Handler handler) {
        super(handler);
    }

    /**
     * Pass null to detach the screen. The next call replaces any earlier receiver.
     */
    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Results that arrive while no receiver is set are dropped and not kept for later.
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
