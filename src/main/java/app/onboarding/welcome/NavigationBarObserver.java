package app.onboarding.welcome;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.melvovio.isubway.onboarding.OnboardingActivity;

import uk.co.mxdata.munichmetro.R;

/**
 * Reacts to a new bottom inset height. It shows and sizes a background strip only on devices from
 * the manufacturer checked by name, and hides it elsewhere.
 */
public final class NavigationBarObserver implements Observer {

    public final OnboardingActivity activity;

    public NavigationBarObserver(OnboardingActivity onboardingActivity) {
        this.activity = onboardingActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        OnboardingActivity onboardingActivity = this.activity;
        int height = (Integer) obj;
        onboardingActivity.getClass();
        try {
            // Xiaomi devices get a background view sized to the navigation bar
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                // The cast requires the view's parent to be a RelativeLayout.
                onboardingActivity.findViewById(R.id.navigation_background).setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) onboardingActivity.findViewById(R.id.navigation_background).getLayoutParams();
                layoutParams.height = height;
                onboardingActivity.findViewById(R.id.navigation_background).setLayoutParams(layoutParams);
                return;
            }
            // Hidden as GONE, so the strip takes no space. Any exception from lookup or layout is
            // printed and not rethrown.
            onboardingActivity.findViewById(R.id.navigation_background).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
