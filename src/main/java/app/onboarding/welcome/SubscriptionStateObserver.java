/*
 * Rebuilds the paywall layout each time the observed subscription state changes. The value is cast
 * to Integer, but only the change itself triggers refreshLayout.
 */
package app.onboarding.welcome;

import androidx.lifecycle.Observer;

public final class SubscriptionStateObserver implements Observer {

    public final PaywallFragment fragment;

    public SubscriptionStateObserver(PaywallFragment paywallFragment) {
        this.fragment = paywallFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        PaywallFragment paywallFragment = this.fragment;
        Integer num = (Integer) obj;
        paywallFragment.refreshLayout();
    }
}
