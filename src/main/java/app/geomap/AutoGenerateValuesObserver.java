package app.geomap;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

import app.logging.Logger;

/**
 * Logs the values of a generated route on the schematic map, which has nothing to redraw for it.
 */
public class AutoGenerateValuesObserver implements Observer<JSONObject> {
    public final MapFragment fragment;

    public AutoGenerateValuesObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(JSONObject value) {
        Logger.debug(MapFragment.TAG, "AutoGenerateValuesObserver [" + value + "]");
    }
}
