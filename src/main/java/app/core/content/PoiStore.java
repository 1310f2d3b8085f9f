package app.core.content;

import org.json.JSONObject;

/**
 * The POIs loaded from the map data: the whole pois.json object, whose "pois" holds them.
 */
public class PoiStore {
    public String tag = PoiStore.class.getSimpleName();
    public JSONObject pois;
}
