package app.ads;

import android.app.Activity;
import android.content.Context;

import app.ads.model.AdError;

/**
 * Told what became of an interstitial ad.
 */
public interface InterstitialListener {
    void onInterstitialShown(Context context);

    void onInterstitialDismissed(Context context);

    void onInterstitialFailed(Activity context, AdError error);
}
