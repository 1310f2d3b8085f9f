/*
 * Re-applies the location fragment's panel bottom margin on each change; updateBottomMargin reads
 * the value itself, so the passed value is ignored.
 */
package app.onboarding.welcome;

import androidx.lifecycle.Observer;

public final class BottomMarginObserver implements Observer {

    public final OnboardingLocationFragment fragment;

    public BottomMarginObserver(OnboardingLocationFragment onboardingLocationFragment) {
        this.fragment = onboardingLocationFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        fragment.updateBottomMargin();
    }
}
