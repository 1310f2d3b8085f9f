package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' MarkerOptions (a renderer's model, not rebuilt): what a new marker
 * looks like. The anchor is at the bottom centre unless set.
 */
public final class MarkerOptions {
    public LatLng position;
    public float zIndex;
    public BitmapDescriptor icon;
    public float anchorU = 0.5f;
    public float anchorV = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }
}
