package com.melvovio.isubway.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.logging.Logger;
import app.onboarding.welcome.OnboardingHost;
import app.onboarding.welcome.PaywallFragment;
import uk.co.mxdata.munichmetro.R;

/**
 * Runs the onboarding: starts it on first run, moves from the location card to the paywall page,
 * and remembers when it is finished.
 */
public class OnboardingManager implements OnboardingHost {
    public static final String TAG = OnboardingManager.class.getSimpleName();
    /** The private preferences file of the onboarding and its keys. */
    public static final String PREFS = "OnboardingPrefs";
    public static final String KEY_COMPLETE = "onboarding_complete";
    public static final String KEY_HAS_BEEN_SUB = "has_been_sub";

    public static OnboardingManager instance;

    /** The onboarding activity's fragment manager, which holds the pages and their back stack. */
    public FragmentManager fragmentManager;
    /** Set when the user goes on with the free version with ads. */
    public boolean freeAdsChosen;

    public static OnboardingManager getInstance() {
        if (instance == null) {
            instance = new OnboardingManager();
        }
        return instance;
    }

    /** Starts the onboarding unless it was finished before; forced starts it anyway. */
    public void show(Context context, boolean forced) {
        if (forced || !context.getSharedPreferences(PREFS, 0).getBoolean(KEY_COMPLETE, false)) {
            Logger.debug(TAG, "show forced " + forced);
            context.startActivity(new Intent(context, OnboardingActivity.class));
        }
    }

    /** Closes the location card and goes on to the paywall page; back returns to the card. */
    public void dismiss(View card) {
        card.setVisibility(View.GONE);
        fragmentManager.beginTransaction()
                .replace(R.id.onboarding_container, new PaywallFragment(), PaywallFragment.TAG)
                .addToBackStack(null)
                .commit();
    }

    /** Ends the onboarding for the map, and remembers that it is done. */
    public void finish(Activity activity) {
        activity.getSharedPreferences(PREFS, 0).edit().putBoolean(KEY_COMPLETE, true).apply();
        activity.finish();
    }
}
