/*
 * Writes one info line to the log with the ad SDK state and whether ads are removed.
 */
package app.help;

import java.util.Arrays;

import com.melvovio.isubway.advertising.AdManager;

import app.logging.Logger;

/**
 * Ad debugging: the ad SDK's state, in the log.
 */
public final class AdDebugHelper {
    public static final String TAG = AdDebugHelper.class.getSimpleName();

    public static void showDebugInfo() {
        // Arrays.toString prints the array's elements rather than its identity.
        Logger.info(TAG, "ad sdk " + Arrays.toString(e.i.b.c.a.r()) + ", logging " + e.i.b.c.a.logging
                + ", ads removed " + AdManager.isAdsRemoved());
    }
}
