/*
 * Returns the title field of the stored extra_maps_info JSON preference, or an empty string when
 * it is empty, has no title, or fails to parse.
 */
package shortcuts;

import org.json.JSONObject;

import app.transit.config.AppPreferences;

public class MapsInfo {

	public static MapsInfo instance;

	public static String getExtraMapsTitle() {
		try {
			String mapsJson = AppPreferences.getInstance().getString("extra_maps_info");
			if(mapsJson.length() > 0) {
				JSONObject info = new JSONObject(mapsJson);
				if(info.has("title")) {
					return info.optString("title");
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return "";
	}
}
