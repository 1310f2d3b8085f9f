package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for Google Maps' Marker (a renderer's model, not rebuilt): keeps its options, image,
 * opacity, visibility and tag, and leaves its map when removed.
 */
public final class Marker {
    public final GoogleMap map;
    public final MarkerOptions options;
    public BitmapDescriptor icon;
    public float alpha = 1f;
    public boolean visible = true;
    public Object tag;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        map.markers.remove(this);
    }
}
