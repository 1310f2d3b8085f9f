/*
 * Opens the purchase screen on tap, passing false to showPurchase, whereas the free-trial check
 * passes true.
 */
package app.onboarding.welcome;

import android.view.View;

public final class SubscriptionClickListener implements View.OnClickListener {

    public final PaywallFragment fragment;

    public SubscriptionClickListener(PaywallFragment paywallFragment) {
        this.fragment = paywallFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showPurchase(false);
    }
}
