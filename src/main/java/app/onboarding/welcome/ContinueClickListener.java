/*
 * Forwards a tap straight to the paywall fragment's continueToApp, with no purchase step.
 */
package app.onboarding.welcome;

import android.view.View;

public final class ContinueClickListener implements View.OnClickListener {

    public final PaywallFragment fragment;

    public ContinueClickListener(PaywallFragment paywallFragment) {
        this.fragment = paywallFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.continueToApp();
    }
}
