/*
 * Picks the paywall's next step once preferences are ready. If the subscription_free_trial flag is
 * on, the purchase screen opens with true passed to showPurchase; otherwise the user goes on to
 * the app. The flag's value is logged under the paywall's tag first.
 */
package app.onboarding.welcome;

import app.logging.Logger;
import app.transit.config.AppPreferences;

public final class FreeTrialCheckRunnable implements Runnable {

    public final PaywallFragment fragment;

    public FreeTrialCheckRunnable(PaywallFragment paywallFragment) {
        this.fragment = paywallFragment;
    }

    @Override
    public final void run() {
        PaywallFragment paywallFragment = this.fragment;
        String str = PaywallFragment.TAG;
        paywallFragment.getClass();
        boolean isFeatureEnabled = AppPreferences.getInstance().isFeatureEnabled("subscription_free_trial");
        Logger.log(str, "supports free trial = " + isFeatureEnabled);
        if (isFeatureEnabled) {
            paywallFragment.showPurchase(true);
        } else {
            paywallFragment.continueToApp();
        }
    }
}
