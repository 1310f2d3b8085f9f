package app.geomap;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

import app.logging.Logger;

/**
 * Logs the route details on the geographic map, which has nothing to redraw for it.
 */
public class RouteDetailsObserver implements Observer<JSONObject> {
    public final GeoMapFragment fragment;

    public RouteDetailsObserver(GeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(JSONObject value) {
        Logger.debug(GeoMapFragment.TAG, "RouteDetailsObserver [" + value + "]");
    }
}
