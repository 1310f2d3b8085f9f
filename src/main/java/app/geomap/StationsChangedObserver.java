package app.geomap;

import androidx.lifecycle.Observer;

import app.logging.Logger;

/**
 * Logs a change to the saved stations on the schematic map, which has nothing to redraw for it.
 */
public class StationsChangedObserver implements Observer<Boolean> {
    public final MapFragment fragment;

    public StationsChangedObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean value) {
        Logger.debug(MapFragment.TAG, "StationsChangedObserver [" + value + "]");
    }
}
