/*
 * Opens the paywall when run, passing the captured argument bundle and the fragment's fragment
 * manager to the app navigator's showPaywall.
 */
package app.onboarding.welcome;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.navigation.MainNavigator;
import app.purchase.SubscriptionPurchaser;
import app.services.AppServices;

public final class ShowPaywallRunnable implements Runnable {

    public final PaywallFragment fragment;

    public final Bundle arguments;

    public ShowPaywallRunnable(PaywallFragment paywallFragment, Bundle bundle) {
        this.fragment = paywallFragment;
        this.arguments = bundle;
    }

    @Override
    public final void run() {
        PaywallFragment paywallFragment = this.fragment;
        Bundle bundle = this.arguments;
        paywallFragment.getClass();
        // The navigator is typed as a SubscriptionPurchaser and is cast to MainNavigator below, so
        // it must be that class at runtime.
        SubscriptionPurchaser purchaser = AppServices.instance.navigator;
        FragmentManager fragmentManager = paywallFragment.getFragmentManager();
        ((MainNavigator) purchaser).showPaywall(bundle, fragmentManager);
    }
}
