package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Stand-in for Google Maps' PolylineOptions (a renderer's model, not rebuilt): what a new line
 * looks like and the points it runs through.
 */
public final class PolylineOptions {
    /**
     * Unlike the library's PolylineOptions, this stub keeps no visibility, clickability, caps or
     * stroke pattern, and offers no setters for them.
     */
    public final ArrayList<LatLng> points = new ArrayList<>();
    public boolean geodesic;
    public int color = 0xff000000;
    public float width = 10;
    public float zIndex;
    public int jointType;

    public PolylineOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions jointType(int jointType) {
        this.jointType = jointType;
        return this;
    }

    public PolylineOptions add(LatLng... points) {
        Collections.addAll(this.points, points);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }
}
