package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

/**
 * Stand-in for Google Maps' Polyline (a renderer's model, not rebuilt): keeps its options, colour,
 * stroke pattern and tag, and leaves its map when removed.
 */
public final class Polyline {
    public final GoogleMap map;
    public final PolylineOptions options;
    public int color;
    public List<PatternItem> pattern;
    public Object tag;

    public Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
        color = options.color;
    }

    public void setPattern(List<PatternItem> pattern) {
        this.pattern = pattern;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void remove() {
        map.polylines.remove(this);
    }
}
