package app.geomap;

import androidx.lifecycle.Observer;

import app.logging.Logger;

/**
 * Logs the kind of place the user wants to go on the schematic map, which has nothing to redraw for it.
 */
public class GoSomewhereObserver implements Observer<String> {
    public final MapFragment fragment;

    public GoSomewhereObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String value) {
        Logger.debug(MapFragment.TAG, "GoSomewhereObserver [" + value + "]");
    }
}
