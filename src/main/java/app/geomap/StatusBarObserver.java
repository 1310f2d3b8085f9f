package app.geomap;

import androidx.lifecycle.Observer;

import app.logging.Logger;

/**
 * Logs the status bar state on the geographic map, which has nothing to redraw for it.
 */
public class StatusBarObserver implements Observer<Boolean> {
    public final GeoMapFragment fragment;

    public StatusBarObserver(GeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean value) {
        Logger.debug(GeoMapFragment.TAG, "StatusBarObserver [" + value + "]");
    }
}
