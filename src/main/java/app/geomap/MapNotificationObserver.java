package app.geomap;

import androidx.lifecycle.Observer;

import app.logging.Logger;

/**
 * Logs a map notification on the schematic map, which has nothing to redraw for it.
 */
public class MapNotificationObserver implements Observer<Object> {
    public final MapFragment fragment;

    public MapNotificationObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object value) {
        Logger.debug(MapFragment.TAG, "MapNotificationObserver [" + value + "]");
    }
}
