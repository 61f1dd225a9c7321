// Stand-in for Google Maps of Google Play services (com.google.android.gms.maps.model), which these machines lack.
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
