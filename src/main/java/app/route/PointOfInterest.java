package app.route;

import org.json.JSONObject;

/**
 * A place of interest near a station, as listed in pois.json: its id, name, type, position, the
 * cluster it is near and the encoded walking path from that cluster.
 */
public class PointOfInterest {
    public final JSONObject json;

    public PointOfInterest(JSONObject json) {
        this.json = json;
    }

    public String getId() {
        return json.optString("id");
    }
}
