/*
 * Click handler for the decline button that forwards every tap to proceedWithFreeAds, which
 * applies the throttle.
 */
package app.subscription;

import android.view.View;

public final class FreeTrialDeclineListener implements View.OnClickListener {
    public final FreeTrialScreen screen;

    public FreeTrialDeclineListener(FreeTrialScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        screen.proceedWithFreeAds();
    }
}
