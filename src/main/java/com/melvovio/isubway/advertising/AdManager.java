package com.melvovio.isubway.advertising;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import app.ads.InterstitialListener;
import app.ads.model.AdError;
import app.subscription.BillingManager;

/**
 * The app's ads, shown through the ad SDK (e.i.b.c.a).
 */
public final class AdManager {

    /** No ads for users who bought their removal or who subscribe. */
    public static boolean isAdsRemoved() {
        return BillingManager.getInstance().isPurchased("remove_ads") || BillingManager.getInstance().isSubscribed();
    }

    public static void openDebugMenu(FragmentActivity activity) {
        e.i.b.c.a.openDebugMenu(activity);
    }

    /** An interstitial ad over the activity; the listener hears it shown and closed, or failed. */
    public static void showInterstitial(FragmentActivity activity, InterstitialListener listener) {
        if (activity.isFinishing()) {
            listener.onInterstitialFailed(activity, new AdError());
            return;
        }
        Dialog ad = e.i.b.c.a.showInterstitial(activity);
        ad.setOnDismissListener(dialog -> listener.onInterstitialDismissed(activity));
        listener.onInterstitialShown(activity);
    }
}
