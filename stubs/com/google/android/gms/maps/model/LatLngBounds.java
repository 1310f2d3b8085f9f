package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' LatLngBounds (a renderer's model, not rebuilt): only its builder,
 * which keeps the box around the positions it is given.
 */
public final class LatLngBounds {

    public static final class Builder {
        public double south = Double.POSITIVE_INFINITY;
        public double north = Double.NEGATIVE_INFINITY;
        public double west = Double.POSITIVE_INFINITY;
        public double east = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
            return this;
        }
    }
}
