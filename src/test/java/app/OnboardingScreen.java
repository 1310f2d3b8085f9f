package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;

import com.melvovio.analytics.AnalyticsManager;

import com.melvovio.isubway.onboarding.OnboardingActivity;

import org.robolectric.Robolectric;

import app.onboarding.welcome.PaywallFragment;
import app.subscription.DialogHost;
import app.tooltip.TooltipManager;
import app.transit.config.AppPreferences;

/**
 * Starts the app on its first run and opens the onboarding it starts, and clicks through it the way
 * a user does, the purchase dialog included.
 */
public class OnboardingScreen {
    public final HomeScreen home;
    public final OnboardingActivity activity;

    public OnboardingScreen() {
        this(new HomeScreen());
    }

    /** Opens the onboarding that the app, just started on its first run, asked for. */
    public OnboardingScreen(HomeScreen home) {
        this.home = home;
        // the map tips of the first map view play out behind the onboarding; they are put away
        TooltipManager.getInstance().tooltipQueue.hideAll();
        HomeScreen.idle();
        activity = Robolectric.buildActivity(OnboardingActivity.class, shadowOf(home.activity).getNextStartedActivity()).setup().get();
        HomeScreen.idle();
    }

    /** Gives a remote setting a value, as a fetch would. */
    public static void config(String key, String value) {
        AppPreferences.getInstance().remoteConfig.values.put(key, value);
    }

    /** The parameters of the last analytics event. */
    public static Bundle lastParams() {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        return analytics.eventParams.get(analytics.eventParams.size() - 1);
    }

    /** The view with the id in the purchase dialog if one is open, else on the page. */
    public <T extends View> T find(int id) {
        DialogHost dialog = dialog();
        T view = dialog != null ? dialog.requireDialog().findViewById(id) : null;
        return view != null ? view : activity.findViewById(id);
    }

    public void click(int id) {
        find(id).performClick();
        HomeScreen.idle();
    }

    /** Skips the location card, on to the paywall page. */
    public PaywallFragment skip() {
        click(uk.co.mxdata.munichmetro.R.id.skip_button);
        return paywall();
    }

    public PaywallFragment paywall() {
        return (PaywallFragment) activity.getSupportFragmentManager().findFragmentByTag(PaywallFragment.TAG);
    }

    public DialogHost dialog() {
        return (DialogHost) activity.getSupportFragmentManager().findFragmentByTag(DialogHost.TAG);
    }
}
