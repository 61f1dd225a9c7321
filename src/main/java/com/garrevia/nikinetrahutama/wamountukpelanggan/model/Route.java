/*
 * A mutable holder with public fields and no methods. It is not Serializable, and points stays
 * null until it is assigned.
 */
package com.garrevia.nikinetrahutama.wamountukpelanggan.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Route {
    public Duration duration;
    public Distance distance;
    public LatLng startLocation;
    public LatLng endLocation;
    public String startAddress;
    public String endAddress;
    public List<LatLng> points;
}
