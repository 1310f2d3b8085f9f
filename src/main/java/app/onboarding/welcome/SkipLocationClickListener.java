/*
 * Skips the location step on tap: it logs the skip event, then has the onboarding manager dismiss
 * the card view captured at construction.
 */
package app.onboarding.welcome;

import android.view.View;

import com.melvovio.analytics.AnalyticsManager;
import com.melvovio.isubway.onboarding.OnboardingManager;

public final class SkipLocationClickListener implements View.OnClickListener {

    public final View card;

    public SkipLocationClickListener(View view) {
        this.card = view;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsManager.getInstance().logEventToFirebase("Welcome_Location_Skipped");
        OnboardingManager.getInstance().dismiss(card);
    }
}
