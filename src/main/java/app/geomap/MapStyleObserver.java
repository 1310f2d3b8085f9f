package app.geomap;

import androidx.lifecycle.Observer;

import app.logging.Logger;

/**
 * Logs the map style on the schematic map, which has nothing to redraw for it.
 */
public class MapStyleObserver implements Observer<String> {
    public final MapFragment fragment;

    public MapStyleObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String value) {
        Logger.debug(MapFragment.TAG, "MapStyleObserver [" + value + "]");
    }
}
