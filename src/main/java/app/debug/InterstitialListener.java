/*
 * Logs interstitial ad lifecycle events under the debug fragment's tag. It keeps no state: the
 * constructor stores nothing.
 */
package app.debug;

import android.app.Activity;
import android.content.Context;

import app.ads.model.AdError;
import app.logging.Logger;

public class InterstitialListener implements app.ads.InterstitialListener {

    public InterstitialListener(DebugFragment settingsFragment) {
    }

    @Override
    public void onInterstitialShown(Context context) {
        Logger.debug(DebugFragment.TAG, "onInterstitialShown");
    }

    @Override
    public void onInterstitialDismissed(Context context) {
        Logger.debug(DebugFragment.TAG, "onInterstitialDismissed");
    }

    @Override
    public void onInterstitialFailed(Activity context, AdError error) {
        // A failure is logged without the error details that are passed in.
        Logger.debug(DebugFragment.TAG, "onInterstitialFailed");
    }
}
