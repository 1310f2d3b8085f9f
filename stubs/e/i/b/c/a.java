package e.i.b.c;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the ad SDK's entry point (obfuscated e.i.b.c.a): an ad service, which is not
 * rebuilt, and no ad network here. It shows a plain test interstitial and its own debug menu.
 */
public final class a {
    public static final String TAG = "AdSdk";
    public static final String VERSION = "ad SDK stand-in 1.0";

    /** The SDK's log lines go to logcat. */
    public static boolean logging;

    /** The versions of the SDK and of its mediation adapters; this stand-in has none. */
    public static String[] r() {
        return new String[]{VERSION};
    }

    /** A test interstitial over the activity, which the user closes. */
    public static AlertDialog showInterstitial(Activity activity) {
        log("interstitial shown");
        return new AlertDialog.Builder(activity).setTitle("Test ad").setMessage("Interstitial")
                .setPositiveButton("Close", null).show();
    }

    /** The SDK's state, in a dialog. */
    public static void openDebugMenu(Activity activity) {
        log("debug menu");
        new AlertDialog.Builder(activity).setTitle("Ad debug menu")
                .setMessage("versions " + Arrays.toString(r()) + "\nlogging " + logging)
                .setPositiveButton("Close", null).show();
    }

    public static void log(String message) {
        if (logging) {
            Log.i(TAG, message);
        }
    }
}
