/*
 * Handles a tap on the onboarding location screen's allow button. It logs an analytics event, then
 * asks the system for fine and coarse location access through the fragment's host activity. The
 * request is tagged with the onboarding activity's request code so the permission result can be
 * matched to it.
 */
package app.onboarding.welcome;

import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.melvovio.analytics.AnalyticsManager;
import com.melvovio.isubway.onboarding.OnboardingActivity;

import java.util.Objects;

import app.permission.PermissionHelper;

public final class AllowLocationClickListener implements View.OnClickListener {

    public final OnboardingLocationFragment fragment;

    public AllowLocationClickListener(OnboardingLocationFragment onboardingLocationFragment) {
        this.fragment = onboardingLocationFragment;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsManager.getInstance().logEventToFirebase("Welcome_Location_Allowed");
        PermissionHelper helper = PermissionHelper.instance.forActivity(fragment.getActivity());
        FragmentActivity activity = fragment.getActivity();
        Objects.requireNonNull(helper);
        // The request needs the attached activity, because getActivity() gives null once the
        // fragment is detached.
        ActivityCompat.requestPermissions(activity,
                new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"},
                OnboardingActivity.LOCATION_REQUEST);
    }
}
