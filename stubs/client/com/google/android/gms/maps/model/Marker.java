// Stand-in for Google Maps of Google Play services (com.google.android.gms.maps.model), which these machines lack.
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {
    private final MarkerOptions options;
    private final List<Marker> map;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.options = options;
        this.map = map;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return null;
    }

    public void showInfoWindow() {
    }

    public void remove() {
        map.remove(this);
    }
}
