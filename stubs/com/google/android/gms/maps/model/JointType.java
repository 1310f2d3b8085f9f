package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' JointType (a renderer's model, not rebuilt): how line segments join.
 */
public final class JointType {
    public static final int ROUND = 2;
}
