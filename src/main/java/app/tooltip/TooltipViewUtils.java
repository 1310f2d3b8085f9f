package app.tooltip;

import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONObject;

import app.maps.data.ActionTarget;

/**
 * View helpers for the map tips, and the target that receives actions started from the map page.
 */
public final class TooltipViewUtils {

    /** Receives the performance traces that the map page starts and stops. */
    public static ActionTarget actionTarget;

    /** Every key of the object, with its value as text. */
    public static Bundle toBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            bundle.putString(key, json.optString(key));
        }
        return bundle;
    }
}
