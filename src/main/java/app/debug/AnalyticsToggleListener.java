package app.debug;

import android.widget.CompoundButton;

import com.melvovio.analytics.AnalyticsManager;

/**
 * The analytics switch: stores the user's opt-in, which the switch shows the next time About opens.
 */
public final class AnalyticsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final AboutFragment fragment;

    public AnalyticsToggleListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        AnalyticsManager.getInstance().setAnalyticsOptedIn(fragment.getActivity(), checked);
    }
}
