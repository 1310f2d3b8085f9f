package app.geomap;

import androidx.lifecycle.Observer;

import app.logging.Logger;

/**
 * Logs the search state on the geographic map, which has nothing to redraw for it.
 */
public class SearchStateObserver implements Observer<String> {
    public final GeoMapFragment fragment;

    public SearchStateObserver(GeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String value) {
        Logger.debug(GeoMapFragment.TAG, "SearchStateObserver [" + value + "]");
    }
}
