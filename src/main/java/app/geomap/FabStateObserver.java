package app.geomap;

import androidx.lifecycle.Observer;

import app.logging.Logger;

/**
 * Logs the map buttons' state on the schematic map, which has nothing to redraw for it.
 */
public class FabStateObserver implements Observer<Integer> {
    public final MapFragment fragment;

    public FabStateObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Integer value) {
        Logger.debug(MapFragment.TAG, "FabStateObserver [" + value + "]");
    }
}
