package app.journey;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A journey between two clusters: {"legs":[...], "fromcluster", "tocluster", "online"}. Each leg
 * has start and end {code}, its intermediate stops, its service_code and its service's JSON.
 */
public class RouteDetails {
    public static final String TAG = RouteDetails.class.getSimpleName();

    /** One leg of the journey, on one service or on foot. */
    public static class Leg {
        public final JSONObject json;

        public Leg(JSONObject json) {
            this.json = json;
        }

        public String getServiceCode() {
            return json.optString("service_code");
        }

        public String getStartCode() {
            return json.optJSONObject("start").optString("code");
        }

        public String getEndCode() {
            return json.optJSONObject("end").optString("code");
        }

        /** The station where this leg ends, which is where the next one starts. */
        public String getCode() {
            return getEndCode();
        }
    }

    public final JSONObject json;

    public RouteDetails(JSONObject json) {
        this.json = json;
    }

    public boolean isValid() {
        return getLegCount() > 0;
    }

    public JSONArray getLegs() {
        JSONArray legs = json.optJSONArray("legs");
        return legs == null ? new JSONArray() : legs;
    }

    public Leg getLeg(int index) {
        return new Leg(getLegs().optJSONObject(index));
    }

    public int getLegCount() {
        return getLegs().length();
    }
}
