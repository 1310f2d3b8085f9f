package app.geomap;

import androidx.lifecycle.Observer;

import app.logging.Logger;

/**
 * Logs the route id on the schematic map, which has nothing to redraw for it.
 */
public class RouteIdObserver implements Observer<String> {
    public final MapFragment fragment;

    public RouteIdObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String value) {
        Logger.debug(MapFragment.TAG, "RouteIdObserver [" + value + "]");
    }
}
