// Stand-in for Google Maps of Google Play services (com.google.android.gms.maps), which these machines lack.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
