/*
 * Reads the subscription screen layout stored as JSON under "subscription_screen_format" in
 * AppPreferences, with optional "left", "center" and "right" objects. getOption re-reads and
 * re-parses the whole string on each call and wraps one slot. It returns null for an empty string,
 * invalid JSON or a missing slot. isConfigValid is true only when at least one slot has an
 * "android_id" key.
 */
package app.subscription;

import app.logging.Logger;

import app.transit.config.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionConfig
{
	public static final String TAG = SubscriptionConfig.class.getSimpleName();

	public interface ConfigListener
	{

	}

	public static class SubscriptionOption
	{
		/**
		 * Set by getOption. The opt reads below return an empty string or false for missing keys
		 * instead of throwing.
		 */
		public JSONObject json;

		public String getAnalyticProductId()
		{
			return json.optString("analytic_product_id");
		}

		public String getAndroidId()
		{
			return json.optString("android_id");
		}

		public boolean showMonthlyBreakdown()
		{
			return json.optBoolean("show_monthly_breakdown", false);
		}

		public boolean showPopular()
		{
			return json.optBoolean("show_popular", false);
		}

		public boolean isSelected()
		{
			return json.optBoolean("selected", false);
		}

		/**
		 * Checks only that the key is present, so an empty android_id still counts.
		 */
		public boolean hasAndroidId()
		{
			return json.has("android_id");
		}
	}

	public static SubscriptionOption getOption(String key)
	{
		String configJsonStr = getConfigJson();
		if(configJsonStr.length() > 0)
		{
			SubscriptionOption option = new SubscriptionOption();
			try
			{
				JSONObject json = new JSONObject(configJsonStr);
				// Throws when the key is absent or is not an object, which sends control to the
				// catch and returns null.
				JSONObject optionJson = json.getJSONObject(key);
				option.json = optionJson;
				return option;
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getConfigJson()
	{
		String remoteJsonConfigStr;
		AppPreferences prefs = AppPreferences.getInstance();
		remoteJsonConfigStr = prefs.getString("subscription_screen_format");
		return remoteJsonConfigStr;
	}

	/**
	 * we have a valid layout to apply
	 *
	 * @return true if it is valid
	 */
	public static boolean isConfigValid()
	{
		String remJs = getConfigJson();
		if(remJs.length() > 0)
		{
			try
			{
				JSONObject js = new JSONObject(remJs);
				// For example, {"center":{"android_id":"x"}} passes, while {"left":{}} fails
				// because no slot has an android_id.
				if(js.has("left") || js.has("center") || js.has("right"))
				{
					Logger.d(TAG, "isValidConfiguration remotes are valid");
					SubscriptionOption left = getOption("left");
					SubscriptionOption center = getOption("center");
					SubscriptionOption right = getOption("right");

					if(left != null && left.hasAndroidId())
						return true;
					if(center != null && center.hasAndroidId())
						return true;
					if(right != null && right.hasAndroidId())
						return true;
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
			}
		}

		Logger.d(TAG, "isValidConfiguration failed");
		return false;
	}
}
