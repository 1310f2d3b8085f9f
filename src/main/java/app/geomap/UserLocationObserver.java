package app.geomap;

import android.location.Location;

import androidx.lifecycle.Observer;

import app.logging.Logger;

/**
 * Logs the user's location on the geographic map, which has nothing to redraw for it.
 */
public class UserLocationObserver implements Observer<Location> {
    public final GeoMapFragment fragment;

    public UserLocationObserver(GeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Location value) {
        Logger.debug(GeoMapFragment.TAG, "UserLocationObserver [" + value + "]");
    }
}
