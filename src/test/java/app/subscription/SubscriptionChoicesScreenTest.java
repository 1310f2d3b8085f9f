/*
 * Opens the onboarding's plan-choice dialog through the paywall's subscribe option, with the tile
 * layout taken from the remote "subscription_screen_format" setting. The tests check the default
 * three plans and their prices. They show that a first tap on a tile selects it and a second tap
 * buys it, and that a failed buy turns the upgrade button into "Try again". A remote layout can
 * place chosen products on the tiles and rename their analytics ids. A layout naming no known
 * product logs a warning, and upgrading then reloads whatever layout is set at that moment.
 */
package app.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.melvovio.analytics.AnalyticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.OnboardingScreen;
import uk.co.mxdata.munichmetro.R;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionChoicesScreenTest {

    /** The onboarding's plan choice, opened with the paywall's subscribe option. */
    private static OnboardingScreen plans(String layout) {
        OnboardingScreen onboarding = new OnboardingScreen();
        // The layout is set before the screen opens because the plans are built from it when the
        // dialog loads.
        OnboardingScreen.config("subscription_screen_format", layout);
        onboarding.skip();
        onboarding.click(R.id.privacy_option);
        return onboarding;
    }

    private static String text(OnboardingScreen onboarding, int id) {
        return ((TextView) onboarding.find(id)).getText().toString();
    }

    @Test
    public void defaultPlansShowTheirPricesAndATileTappedTwiceIsBoughtButNotCompleted() {
        // An empty layout gives the default tiles, with the centre tile marked most popular and
        // preselected.
        OnboardingScreen onboarding = plans("");
        assertEquals("€2.99", text(onboarding, R.id.button_left));
        // The per-month line is the yearly price over twelve months: €17.99 / 12 = 1.499, shown as
        // €1.50.
        assertEquals("Most popular\n€17.99\n€1.50 a month", text(onboarding, R.id.button_center));
        // The same rule over three months: €6.99 / 3 = €2.33. The left tile shows no monthly line.
        assertEquals("€6.99\n€2.33 a month", text(onboarding, R.id.button_right));
        assertTrue(onboarding.find(R.id.button_center).isSelected());
        assertEquals(View.VISIBLE, onboarding.find(R.id.god_ray_center).getVisibility());
        // The loading bar is hidden once the products have loaded.
        assertEquals(View.GONE, onboarding.find(R.id.subscription_loading_bar).getVisibility());

        // A first tap moves the selection to that tile and logs the tile's analytics id, "1M".
        onboarding.click(R.id.button_left);
        assertEquals("Welcome_Privacy_Subscribe_1M", onboarding.home.lastEvent());
        assertTrue(onboarding.find(R.id.button_left).isSelected());
        assertFalse(onboarding.find(R.id.button_center).isSelected());

        // A second tap on the tile that is already selected starts the purchase, which fails here.
        onboarding.click(R.id.button_left);
        assertTrue(AnalyticsManager.getInstance().events.contains("Welcome_Privacy_Subscribe_Upgrade"));
        assertEquals("Sub_PurchaseScreen_SubFail", onboarding.home.lastEvent());
        assertEquals("1M", OnboardingScreen.lastParams().getString("product"));
        // After a failure the upgrade button reads "Try again".
        assertEquals("Try again", text(onboarding, R.id.sub_upgrade_button));
        assertEquals(View.VISIBLE, onboarding.find(R.id.sub_upgrade_button).getVisibility());
        assertFalse(BillingManager.getInstance().isSubscribed());

        // Retrying logs its own event and then fails again.
        onboarding.click(R.id.sub_upgrade_button);
        assertTrue(AnalyticsManager.getInstance().events.contains("Sub_PurchaseScreen_TryAgainButton"));
        assertEquals("Sub_PurchaseScreen_SubFail", onboarding.home.lastEvent());
    }

    @Test
    public void aRemoteLayoutPicksThePlansAndTheirAnalyticNames() {
        // Only the left and right tiles are given. The left tile's analytic_product_id replaces
        // its analytics name with "Q", and the right tile is preselected and labelled popular.
        OnboardingScreen onboarding = plans("{\"left\":{\"android_id\":\"standard_quarterly\",\"analytic_product_id\":\"Q\"},"
                + "\"right\":{\"android_id\":\"v2_free_trial\",\"selected\":true,\"show_popular\":true}}");
        assertEquals("€6.99", text(onboarding, R.id.button_left));
        // A tile the layout leaves out shows empty text.
        assertEquals("", text(onboarding, R.id.button_center));
        // The right tile shows only its price under the popular label, with no per-month line.
        assertEquals("Most popular\n€19.99", text(onboarding, R.id.button_right));
        assertTrue(onboarding.find(R.id.button_right).isSelected());

        onboarding.click(R.id.button_left);
        assertEquals("Welcome_Privacy_Subscribe_Q", onboarding.home.lastEvent());
        onboarding.click(R.id.button_right);
        // The right tile, having no analytic_product_id, is logged as "12M_FT". The check reads
        // the newest entry of the analytics list directly.
        assertEquals("Welcome_Privacy_Subscribe_12M_FT", AnalyticsManager.getInstance().events.get(AnalyticsManager.getInstance().events.size() - 1));
    }

    @Test
    public void noProductsShowTheFailureAndUpgradeAsksAgain() {
        // A layout whose only product does not exist loads no plans, so a warning is logged and
        // the button offers to try again.
        OnboardingScreen onboarding = plans("{\"center\":{\"android_id\":\"gone_plan\",\"selected\":true}}");
        assertEquals("WARNING_no_subscriptions_loaded", onboarding.home.lastEvent());
        assertEquals("Try again", text(onboarding, R.id.sub_upgrade_button));
        onboarding.click(R.id.button_center);

        // Clearing the layout before retrying means the reload falls back to the default tiles.
        OnboardingScreen.config("subscription_screen_format", "");
        onboarding.click(R.id.sub_upgrade_button);
        // The centre tile's first line is "Most popular", so the price is the second line.
        assertEquals("€17.99", text(onboarding, R.id.button_center).split("\n")[1]);
        // Once plans have loaded, the button goes back to "Upgrade".
        assertEquals("Upgrade", text(onboarding, R.id.sub_upgrade_button));
    }
}
