package app.onboarding.welcome;

import android.os.Build;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.melvovio.isubway.onboarding.OnboardingActivity;

import app.WindowUtils;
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
        int intValue = ((Integer) obj).intValue();
        String str = OnboardingActivity.TAG;
        onboardingActivity.getClass();
        try {
            String str2 = WindowUtils.TAG;
            // Xiaomi devices get a background view sized to the navigation bar
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                // 0 is View.VISIBLE. The cast requires the view's parent to be a RelativeLayout.
                onboardingActivity.findViewById(R.id.navigation_background).setVisibility(0);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) onboardingActivity.findViewById(R.id.navigation_background).getLayoutParams();
                layoutParams.height = intValue;
                onboardingActivity.findViewById(R.id.navigation_background).setLayoutParams(layoutParams);
                return;
            }
            // 8 is View.GONE, so the strip takes no space. Any exception from lookup or layout is
            // printed and not rethrown.
            onboardingActivity.findViewById(R.id.navigation_background).setVisibility(8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
