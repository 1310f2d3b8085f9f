package app.geomap;

import androidx.lifecycle.Observer;

import app.logging.Logger;

/**
 * Logs the route mode on the schematic map, which has nothing to redraw for it.
 */
public class RouteModeObserver implements Observer<String> {
    public final MapFragment fragment;

    public RouteModeObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String value) {
        Logger.debug(MapFragment.TAG, "RouteModeObserver [" + value + "]");
    }
}
