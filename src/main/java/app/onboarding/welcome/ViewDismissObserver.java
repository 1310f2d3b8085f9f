/*
 * Dismisses the captured view through the onboarding manager when true arrives. A false value is
 * ignored, and a null value cannot be unboxed.
 */
package app.onboarding.welcome;

import android.view.View;

import androidx.lifecycle.Observer;

import com.melvovio.isubway.onboarding.OnboardingManager;

public final class ViewDismissObserver implements Observer {

    public final View view;

    public ViewDismissObserver(View view) {
        this.view = view;
    }

    @Override
    public final void onChanged(Object obj) {
        if ((Boolean) obj) {
            OnboardingManager.getInstance().dismiss(view);
        }
    }
}
