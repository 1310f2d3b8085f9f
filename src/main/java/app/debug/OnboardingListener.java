package app.debug;

import android.content.Context;
import android.view.View;

import com.melvovio.isubway.onboarding.OnboardingManager;

import app.onboarding.welcome.OnboardingHost;

/**
 * Debug button that shows onboarding again.
 */
public final class OnboardingListener implements View.OnClickListener {
    public final DebugFragment owner;

    public OnboardingListener(DebugFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The stored host is cast to OnboardingManager, and any other type throws
        // ClassCastException.
        OnboardingHost onboarding = OnboardingManager.getInstance();
        Context context = owner.getContext();
        ((OnboardingManager) onboarding).show(context, false);
    }
}
