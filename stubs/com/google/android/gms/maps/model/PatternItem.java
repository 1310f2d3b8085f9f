package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' PatternItem (a renderer's model, not rebuilt): one piece of a line's
 * stroke pattern.
 */
public class PatternItem {
}
