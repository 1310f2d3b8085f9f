package app.geomap;

import androidx.lifecycle.Observer;

import app.logging.Logger;

/**
 * Logs the map insets on the geographic map, which has nothing to redraw for it.
 */
public class MapInsetsObserver implements Observer<Integer> {
    public final GeoMapFragment fragment;

    public MapInsetsObserver(GeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Integer value) {
        Logger.debug(GeoMapFragment.TAG, "MapInsetsObserver [" + value + "]");
    }
}
