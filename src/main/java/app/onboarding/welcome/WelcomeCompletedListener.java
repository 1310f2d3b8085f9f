/*
 * Logs a Welcome_Completed analytics event with the paid state it receives, and its single
 * stateless INSTANCE serves every callback.
 */
package app.onboarding.welcome;

import com.melvovio.analytics.AnalyticsManager;

import app.subscription.BillingManager;

public final class WelcomeCompletedListener implements BillingManager.PaidStateListener {

    public static final WelcomeCompletedListener INSTANCE = new WelcomeCompletedListener();

    @Override
    public final void onPaidStateChanged(String str) {
        AnalyticsManager.getInstance().logEventToFirebase("Welcome_Completed", "paid_state", str);
    }
}
