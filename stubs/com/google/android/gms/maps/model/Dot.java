package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Dot pattern item (a renderer's model, not rebuilt).
 */
public final class Dot extends PatternItem {
}
