package app.geomap;

import androidx.lifecycle.Observer;

import org.json.JSONObject;

import app.logging.Logger;

/**
 * Logs map actions on the schematic map, which has nothing to redraw for it.
 */
public class MapActionsObserver implements Observer<JSONObject> {
    public final MapFragment fragment;

    public MapActionsObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(JSONObject value) {
        Logger.debug(MapFragment.TAG, "MapActionsObserver [" + value + "]");
    }
}
