/*
 * Parses a JSON string and walks msptl_response, then server_response, city and im_assets, to
 * return the "zip" value found there.
 */
package app.maps.data;

import org.json.JSONException;
import org.json.JSONObject;

public class CityParser {

    public static final String TAG = CityParser.class.getSimpleName();

    public String parseZip(final String city) throws JSONException {

        SvgLogger.debug(TAG, "city data = " + city);

        // optJSONObject returns null for an absent level, so any missing object makes the next
        // call throw NullPointerException; text that is not JSON throws JSONException.
        JSONObject response = new JSONObject(city).optJSONObject("msptl_response");

        JSONObject serverResponse = response.optJSONObject("server_response");

        JSONObject cityInfo = serverResponse.optJSONObject("city");

        JSONObject imAssets = cityInfo.optJSONObject("im_assets");

        return imAssets.optString("zip");
    }
}
