package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' map-ready callback (a renderer, not rebuilt): told once the map
 * behind a MapView can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
