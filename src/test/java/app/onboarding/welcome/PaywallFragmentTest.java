/*
 * Checks the welcome paywall reached by skipping onboarding. It covers the order of its two
 * options and the side their icons sit on as remote config changes, where the main button leads
 * under the free-trial setting and with an owned subscription, and where the privacy option leads.
 * Purchases live in a static table shared across tests, so it is emptied after each one.
 */
package app.onboarding.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.android.billingclient.api.ProductTable;
import com.android.billingclient.api.Purchase;
import com.melvovio.isubway.onboarding.OnboardingManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.OnboardingScreen;
import app.subscription.FreeTrialScreen;
import app.subscription.SubscriptionChoicesScreen;
import uk.co.mxdata.munichmetro.R;

@RunWith(RobolectricTestRunner.class)
public class PaywallFragmentTest {

    @After
    public void forgetPurchases() {
        ProductTable.purchases.clear();
    }

    @Test
    public void optionsFollowTheRemoteOrderIconsOnTheOuterSides() {
        // By default the free option comes first with its icon as first child. The privacy option
        // comes second with its icon last, so the icons sit on the outer sides.
        PaywallFragment paywall = new OnboardingScreen().skip();
        assertSame(paywall.freeOption, paywall.options.getChildAt(0));
        assertTrue(paywall.freeOption.getChildAt(0) instanceof ImageView);
        assertTrue(paywall.privacyOption.getChildAt(1) instanceof ImageView);

        OnboardingScreen onboarding = new OnboardingScreen();
        // The config is set after the screen is built but before skip. It swaps the order, so the
        // privacy option leads with its icon first.
        OnboardingScreen.config("welcome_privacy_free_on_right", "true");
        paywall = onboarding.skip();
        assertSame(paywall.privacyOption, paywall.options.getChildAt(0));
        assertTrue(paywall.privacyOption.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void mainButtonOffersTheFreeTrialOrGoesOnToTheApp() {
        OnboardingScreen onboarding = new OnboardingScreen();
        onboarding.skip();
        // With the free trial on by default, the main button opens the free-trial dialog.
        onboarding.click(R.id.paywall_main_button);
        assertTrue(onboarding.dialog().screen instanceof FreeTrialScreen);

        onboarding = new OnboardingScreen();
        // With the trial off, the button opens no dialog, finishes the activity and reports the
        // paid state as free.
        OnboardingScreen.config("subscription_free_trial", "false");
        onboarding.skip();
        onboarding.click(R.id.paywall_main_button);
        assertNull(onboarding.dialog());
        assertTrue(onboarding.activity.isFinishing());
        assertEquals("free", OnboardingScreen.lastParams().getString("paid_state"));
    }

    @Test
    public void anOwnedSubscriptionSkipsTheOfferAndCountsAsPaid() throws Exception {
        // A purchase present before the screen opens is recorded in preferences as having
        // subscribed. The main button then finishes straight away with paid state subscribed.
        ProductTable.purchases.add(new Purchase("{\"productId\":\"standard_annually\"}", ""));
        OnboardingScreen onboarding = new OnboardingScreen();
        assertTrue(onboarding.activity.getSharedPreferences(OnboardingManager.PREFS, 0).getBoolean(OnboardingManager.KEY_HAS_BEEN_SUB, false));
        onboarding.skip();
        onboarding.click(R.id.paywall_main_button);
        assertNull(onboarding.dialog());
        assertTrue(onboarding.activity.isFinishing());
        assertEquals("subscribed", OnboardingScreen.lastParams().getString("paid_state"));
    }

    @Test
    public void subscribeOpensThePlanChoiceOfTheWelcomeFlow() {
        OnboardingScreen onboarding = new OnboardingScreen();
        onboarding.skip();
        // The privacy option opens the plan choice in subscribe-flow mode and leaves the activity
        // running.
        onboarding.click(R.id.privacy_option);
        SubscriptionChoicesScreen plans = (SubscriptionChoicesScreen) onboarding.dialog().screen;
        assertTrue(plans.isSubscribeFlow);
        assertFalse(onboarding.activity.isFinishing());
    }
}
