package app.debug;

import android.view.View;

import com.melvovio.isubway.onboarding.OnboardingManager;

/**
 * Debug button that shows onboarding again, even when it was finished.
 */
public final class ForcedOnboardingClickListener implements View.OnClickListener {
    public final DebugFragment owner;

    public ForcedOnboardingClickListener(DebugFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        OnboardingManager.getInstance().show(owner.getContext(), true);
    }
}
