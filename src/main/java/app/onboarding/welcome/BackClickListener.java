/*
 * Goes back one onboarding step on tap by popping, right away, the back stack of the fragment
 * manager held by the onboarding manager.
 */
package app.onboarding.welcome;

import android.view.View;

import com.melvovio.isubway.onboarding.OnboardingManager;

public final class BackClickListener implements View.OnClickListener {

    public final OnboardingHost host;

    public BackClickListener(OnboardingHost onboardingHost) {
        this.host = onboardingHost;
    }

    @Override
    public final void onClick(View view) {
        OnboardingManager manager = OnboardingManager.getInstance();
        // Any exception from the pop is printed and swallowed.
        try {
            manager.fragmentManager.popBackStackImmediate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
