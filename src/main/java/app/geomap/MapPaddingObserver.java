package app.geomap;

import androidx.lifecycle.Observer;

import app.logging.Logger;

/**
 * Logs the map padding on the geographic map, which has nothing to redraw for it.
 */
public class MapPaddingObserver implements Observer<Integer> {
    public final GeoMapFragment fragment;

    public MapPaddingObserver(GeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Integer value) {
        Logger.debug(GeoMapFragment.TAG, "MapPaddingObserver [" + value + "]");
    }
}
