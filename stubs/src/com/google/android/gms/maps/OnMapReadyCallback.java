package com.google.android.gms.maps;

/** Stand-in for the Maps SDK's ready callback, which no registry serves. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
