package app.geomap;

import androidx.lifecycle.Observer;

import app.logging.Logger;

/**
 * Logs the active panel on the geographic map, which has nothing to redraw for it.
 */
public class ActiveFragmentObserver implements Observer<String> {
    public final GeoMapFragment fragment;

    public ActiveFragmentObserver(GeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String value) {
        Logger.debug(GeoMapFragment.TAG, "ActiveFragmentObserver [" + value + "]");
    }
}
