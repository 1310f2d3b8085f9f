/*
 * Tests the first-run onboarding: a location card, then the paywall. Skipping the card or
 * answering the location request moves on to the paywall, the paywall's back button returns to the
 * card, and the free option completes onboarding and finishes the activity. A later start of the
 * home screen starts no further activity. The last test checks that window insets push the bottom
 * panel and the top margin clear of the system bars.
 */
package com.melvovio.isubway.onboarding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.melvovio.analytics.AnalyticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.HomeScreen;
import app.OnboardingScreen;
import uk.co.mxdata.munichmetro.R;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {
    /**
     * The requested permissions must match these two in this order, because assertArrayEquals
     * compares them by position.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Test
    public void firstRunShowsTheLocationCardThenThePaywallAndFinishingIsRemembered() {
        OnboardingScreen onboarding = new OnboardingScreen();
        assertTrue(onboarding.find(R.id.card).isShown());
        // Showing the card logs the welcome event.
        assertEquals("Welcome_Location", onboarding.home.lastEvent());

        onboarding.skip();
        assertTrue(onboarding.paywall().isVisible());
        assertTrue(AnalyticsManager.getInstance().events.contains("Welcome_Location_Skipped"));

        // Choosing the free option completes onboarding and finishes the activity.
        onboarding.click(R.id.free_option);
        assertEquals("Welcome_Completed", onboarding.home.lastEvent());
        assertTrue(onboarding.activity.isFinishing());
        // A fresh home screen starts no next activity, which shows that the completion was
        // remembered.
        assertNull(shadowOf(new HomeScreen().activity).getNextStartedActivity());
    }

    @Test
    public void allowAsksForLocationTheAnswerClosesTheCardAndBackReturnsToIt() {
        OnboardingScreen onboarding = new OnboardingScreen();
        onboarding.click(R.id.allow_button);
        assertEquals("Welcome_Location_Allowed", onboarding.home.lastEvent());
        // The allow button must issue a permission request with the activity's own request code.
        ShadowActivity.PermissionsRequest request = shadowOf(onboarding.activity).getLastRequestedPermission();
        assertEquals(OnboardingActivity.LOCATION_REQUEST, request.requestCode);
        assertArrayEquals(LOCATION, request.requestedPermissions);

        // Granting both permissions is delivered by hand, and the activity then shows the paywall.
        onboarding.activity.onRequestPermissionsResult(request.requestCode, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        HomeScreen.idle();
        assertTrue(onboarding.paywall().isVisible());

        // Back removes the paywall fragment, so paywall() returns null and the card shows again.
        onboarding.click(R.id.paywall_back_button);
        assertNull(onboarding.paywall());
        assertTrue(onboarding.find(R.id.card).isShown());
    }

    @Test
    public void insetsKeepTheCardClearOfTheSystemBars() {
        OnboardingScreen onboarding = new OnboardingScreen();
        // Insets of 63 px at the top and 126 px at the bottom stand in for the status and
        // navigation bars.
        onboarding.find(R.id.onboarding_root).dispatchApplyWindowInsets(
                new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 63, 0, 126)).build());
        HomeScreen.idle();
        int margin = onboarding.activity.getResources().getDimensionPixelSize(R.dimen.vertical_margin);
        FrameLayout.LayoutParams panel = (FrameLayout.LayoutParams) onboarding.find(R.id.onboarding_panel).getLayoutParams();
        // The panel's bottom margin is the vertical margin plus the bottom inset: a 32 px margin
        // gives 158.
        assertEquals(margin + 126, panel.bottomMargin);
        // The top inset passes to the view model's top margin unchanged.
        assertEquals(63, (int) onboarding.activity.viewModel.getTopMargin().getValue());
        // The navigation bar's background view stays gone with these insets.
        assertEquals(View.GONE, onboarding.find(R.id.navigation_background).getVisibility());
    }
}
