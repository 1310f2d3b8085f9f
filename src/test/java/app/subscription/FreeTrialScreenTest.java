/*
 * Drives the first-run onboarding past its location card to the paywall, then opens the free-trial
 * offer with the paywall's main button. The first test checks the offer's two text lines. It then
 * taps upgrade and checks that the purchase is logged as failed but not cancelled, that both
 * buttons stay on screen, that the user is still unsubscribed and that the onboarding stays open.
 * The second test checks that declining records the free-with-ads choice and closes the
 * onboarding.
 */
package app.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvovio.analytics.AnalyticsManager;
import com.melvovio.isubway.onboarding.OnboardingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.OnboardingScreen;
import uk.co.mxdata.munichmetro.R;

@RunWith(RobolectricTestRunner.class)
public class FreeTrialScreenTest {

    /** The onboarding's free-trial offer, opened with the paywall's main button. */
    private static OnboardingScreen trial() {
        OnboardingScreen onboarding = new OnboardingScreen();
        // Skipping the location card brings up the paywall, which is where the main button lives.
        onboarding.skip();
        onboarding.click(R.id.paywall_main_button);
        return onboarding;
    }

    @Test
    public void startShowsTheTrialProductAndAPurchaseNotCompletedLeavesTheUserUnpaid() {
        OnboardingScreen onboarding = trial();
        assertEquals("Try 7 days free", ((TextView) onboarding.find(R.id.trial_upgrade_button_top_text)).getText().toString());
        assertEquals("then €19.99 per year", ((TextView) onboarding.find(R.id.trial_upgrade_button_bottom_text)).getText().toString());

        // Under the test runner the purchase does not complete, so this click logs the trial event
        // followed by the failure event.
        onboarding.click(R.id.trial_upgrade_button);
        assertTrue(AnalyticsManager.getInstance().events.contains("Welcome_Privacy_Free_Trial"));
        assertEquals("Sub_PurchaseScreen_SubFail", onboarding.home.lastEvent());
        Bundle fail = OnboardingScreen.lastParams();
        assertEquals("12M_FT", fail.getString("product"));
        assertFalse(fail.getBoolean("cancelled"));
        // After the failure the offer stays open with both choices, so the user can retry or
        // decline.
        assertEquals(View.VISIBLE, onboarding.find(R.id.trial_upgrade_button).getVisibility());
        assertEquals(View.VISIBLE, onboarding.find(R.id.trial_decline_button).getVisibility());
        assertFalse(BillingManager.getInstance().isSubscribed());
        // The has-been-subscribed flag stays false in the onboarding preferences because no
        // purchase went through.
        assertFalse(onboarding.activity.getSharedPreferences(OnboardingManager.PREFS, 0).getBoolean(OnboardingManager.KEY_HAS_BEEN_SUB, false));
        assertFalse(onboarding.activity.isFinishing());
    }

    @Test
    public void declineGoesOnFreeWithAds() {
        OnboardingScreen onboarding = trial();
        onboarding.click(R.id.trial_decline_button);
        assertTrue(AnalyticsManager.getInstance().events.contains("Welcome_Privacy_Free_Ads"));
        assertTrue(OnboardingManager.getInstance().freeAdsChosen);
        // Declining leaves no purchase dialog behind, and the onboarding activity starts
        // finishing.
        assertNull(onboarding.dialog());
        assertTrue(onboarding.activity.isFinishing());
        // The newest logged parameters carry the paid state, which is "free" after a decline.
        assertEquals("free", OnboardingScreen.lastParams().getString("paid_state"));
    }
}
