package app.geomap;

import androidx.lifecycle.Observer;

import app.logging.Logger;

/**
 * Logs the display mode on the schematic map, which has nothing to redraw for it.
 */
public class MapDisplayModeObserver implements Observer<String> {
    public final MapFragment fragment;

    public MapDisplayModeObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String value) {
        Logger.debug(MapFragment.TAG, "MapDisplayModeObserver [" + value + "]");
    }
}
