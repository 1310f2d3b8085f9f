/*
 * Shows the onboarding flow again from the debug menu, passing the fragment's context and false to
 * the manager's show call.
 */
package app.debug;

import android.view.View;

import com.melvovio.isubway.onboarding.OnboardingManager;

public final class OnboardingListener implements View.OnClickListener {
    public final DebugFragment owner;

    public OnboardingListener(DebugFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        OnboardingManager.getInstance().show(owner.getContext(), false);
    }
}
