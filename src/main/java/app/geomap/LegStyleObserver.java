package app.geomap;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

import app.logging.Logger;

/**
 * Logs the leg style on the schematic map, which has nothing to redraw for it.
 */
public class LegStyleObserver implements Observer<JSONObject> {
    public final MapFragment fragment;

    public LegStyleObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(JSONObject value) {
        Logger.debug(MapFragment.TAG, "LegStyleObserver [" + value + "]");
    }
}
