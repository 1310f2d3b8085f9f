package app.geomap;

import androidx.lifecycle.Observer;

import app.logging.Logger;

/**
 * Logs the selected route id on the schematic map, which has nothing to redraw for it.
 */
public class SelectedRouteIdObserver implements Observer<String> {
    public final MapFragment fragment;

    public SelectedRouteIdObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String value) {
        Logger.debug(MapFragment.TAG, "SelectedRouteIdObserver [" + value + "]");
    }
}
