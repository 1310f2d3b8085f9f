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

    /** The code of the station cluster the place is near. */
    public String getCluster() {
        return json.optString("near");
    }

    public String getLatitude() {
        return json.optString("lat");
    }

    public String getLongitude() {
        return json.optString("lng");
    }

    public String getType() {
        return json.optString("type");
    }

    /** The encoded walking path from the cluster's station, or null when there is none. */
    public String getWalkPolyline() {
        return json.optString("walk_polyline", null);
    }

    /** The same values under the names the debug screen uses. */
    public String name() {
        return json.optString("name");
    }

    public String type() {
        return getType();
    }

    public String near() {
        return getCluster();
    }

    public String lat() {
        return getLatitude();
    }

    public String lng() {
        return getLongitude();
    }
}
