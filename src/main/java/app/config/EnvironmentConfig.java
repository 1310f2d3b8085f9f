package app.config;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.transit.config.AppPreferences;
import uk.co.mxdata.munichmetro.R;

/**
 * The server environment the app talks to, and the addresses of its services there. The debug
 * screen switches between the development and the production servers.
 */
public final class EnvironmentConfig {

    public enum Environment {
        DEV,
        PRD
    }

    public static Environment environment = Environment.PRD;

    public static Environment getEnvironment() {
        return environment;
    }

    /** The environment's server, unless remote config's server test names another (rc_servertest_url). */
    public static String getBaseUrl(Context context) {
        AppPreferences preferences = AppPreferences.getInstance();
        if (preferences.getBoolean("rc_servertest_enabled")) {
            return preferences.getString("rc_servertest_url");
        }
        return context.getString(environment == Environment.DEV ? R.string.env_base_url_dev : R.string.env_base_url_prd);
    }

    /** The app's client id at the server. */
    public static String getCid(Context context) {
        return context.getString(R.string.env_cid);
    }

    public static String getCity(Context context) {
        return context.getString(R.string.env_city);
    }

    /** The city's data: the map bundle now current among it. */
    public static String getCityData(FragmentActivity activity) {
        return getBaseUrl(activity) + "city/" + getCity(activity) + "?cid=" + getCid(activity);
    }

    public static String getPushRegistration(FragmentActivity activity) {
        return getBaseUrl(activity) + "push/register?cid=" + getCid(activity);
    }

    /** Journey planning online, leaving now or at a given time. */
    public static String getOnlineJpNow(FragmentActivity activity) {
        return getBaseUrl(activity) + "journey/now?city=" + getCity(activity);
    }

    public static String getOnlineJp(FragmentActivity activity) {
        return getBaseUrl(activity) + "journey?city=" + getCity(activity);
    }

    public static String getDepartures(FragmentActivity activity) {
        return getBaseUrl(activity) + "departures?city=" + getCity(activity);
    }
}
