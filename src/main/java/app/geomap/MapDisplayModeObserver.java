package app.geomap;

import androidx.lifecycle.Observer;

import app.logging.Logger;

/**
 * Logs the display mode on either map; neither has anything to redraw for it.
 */
public class MapDisplayModeObserver implements Observer<String> {
    public final MapFragment fragment;
    public final GeoMapFragment geoFragment;

    public MapDisplayModeObserver(MapFragment fragment) {
        this.fragment = fragment;
        this.geoFragment = null;
    }

    public MapDisplayModeObserver(GeoMapFragment geoFragment) {
        this.fragment = null;
        this.geoFragment = geoFragment;
    }

    @Override
    public void onChanged(String value) {
        Logger.debug(MapFragment.TAG, "MapDisplayModeObserver [" + value + "]");
    }
}
