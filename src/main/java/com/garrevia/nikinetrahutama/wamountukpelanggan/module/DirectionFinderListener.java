/*
 * Callbacks through which a direction lookup reports that it has begun and then delivers its
 * routes.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.module;

import com.garrevia.nikinetrahutama.wamountukpelanggan.model.Route;

import java.util.ArrayList;

public interface DirectionFinderListener {
    void onDirectionFinderStart();

    void onDirectionFinderSuccess(ArrayList<Route> routes);
}
