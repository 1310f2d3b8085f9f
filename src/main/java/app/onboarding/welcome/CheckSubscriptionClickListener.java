/*
 * Decides on tap whether the paywall's purchase offer appears. A stored onboarding flag sends past
 * subscribers straight into the app, and everyone else goes through a free-trial check that runs
 * once preferences are ready.
 */
package app.onboarding.welcome;

import android.content.Context;
import android.view.View;

import com.melvovio.isubway.onboarding.OnboardingManager;

import java.util.Objects;

import app.transit.config.AppPreferences;

public final class CheckSubscriptionClickListener implements View.OnClickListener {

    public final PaywallFragment fragment;

    public CheckSubscriptionClickListener(PaywallFragment paywallFragment) {
        this.fragment = paywallFragment;
    }

    @Override
    public final void onClick(View view) {
        PaywallFragment paywallFragment = this.fragment;
        paywallFragment.getClass();
        OnboardingManager manager = OnboardingManager.getInstance();
        // The activity supplies the Context for the OnboardingPrefs file, and a missing
        // has_been_sub key reads as false.
        Context context = paywallFragment.getActivity();
        Objects.requireNonNull(manager);
        // Users who have subscribed before skip the purchase offer
        if (context.getSharedPreferences("OnboardingPrefs", 0).getBoolean("has_been_sub", false)) {
            paywallFragment.continueToApp();
        } else {
            // The check reads a feature flag, so it is handed to runWhenReady rather than run now.
            AppPreferences.getInstance().runWhenReady(new FreeTrialCheckRunnable(paywallFragment));
        }
    }
}
