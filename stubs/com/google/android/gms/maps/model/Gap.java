package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Gap pattern item (a renderer's model, not rebuilt).
 */
public final class Gap extends PatternItem {
    public final float length;

    public Gap(float length) {
        this.length = length;
    }
}
