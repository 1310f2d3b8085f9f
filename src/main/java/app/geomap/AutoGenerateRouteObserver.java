package app.geomap;

import androidx.lifecycle.Observer;

import app.logging.Logger;

/**
 * Logs the request to generate a route on the schematic map, which has nothing to redraw for it.
 */
public class AutoGenerateRouteObserver implements Observer<Boolean> {
    public final MapFragment fragment;

    public AutoGenerateRouteObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean value) {
        Logger.debug(MapFragment.TAG, "AutoGenerateRouteObserver [" + value + "]");
    }
}
