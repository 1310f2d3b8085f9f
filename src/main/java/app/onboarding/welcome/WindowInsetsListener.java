/*
 * Copies the window's top and bottom system insets into the onboarding activity's view model,
 * where margin observers turn them into layout. Each call logs both values, e.g.
 * "setOnApplyWindowInsetsListener [24] [48]", and returns the insets unchanged.
 */
package app.onboarding.welcome;

import android.view.View;
import android.view.WindowInsets;

import com.melvovio.isubway.onboarding.OnboardingActivity;

import app.logging.Logger;
import app.util.StringUtils;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {

    public final OnboardingActivity activity;

    public WindowInsetsListener(OnboardingActivity onboardingActivity) {
        this.activity = onboardingActivity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        OnboardingActivity onboardingActivity = this.activity;
        onboardingActivity.getClass();
        StringBuilder message = StringUtils.newBuilder("setOnApplyWindowInsetsListener [");
        message.append(windowInsets.getSystemWindowInsetTop());
        message.append("] [");
        message.append(windowInsets.getSystemWindowInsetBottom());
        message.append("]");
        Logger.log(OnboardingActivity.TAG, message.toString());
        // Only store the insets once the system reports real values
        if (!(windowInsets.getSystemWindowInsetTop() == 0 && windowInsets.getSystemWindowInsetBottom() == 0)) {
            Logger.log(OnboardingActivity.TAG, "setOnApplyWindowInsetsListener set");
            // If only one inset is 0, both are still written; for example, top 24 with bottom 0
            // sets the bottom margin to 0.
            onboardingActivity.viewModel.getTopMargin().setValue(windowInsets.getSystemWindowInsetTop());
            onboardingActivity.viewModel.getBottomMargin().setValue(windowInsets.getSystemWindowInsetBottom());
        }
        return windowInsets;
    }
}
