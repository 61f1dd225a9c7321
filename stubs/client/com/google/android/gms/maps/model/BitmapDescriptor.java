// Stand-in for Google Maps of Google Play services (com.google.android.gms.maps.model), which these machines lack.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
}
