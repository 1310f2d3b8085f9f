/*
 * Places the paywall's privacy and free options when run. A remote feature flag decides which
 * option goes to placeOption and which to placeOtherOption, each with its own label and icon. The
 * fragment and the four views are captured at construction, so the runnable can be posted and run
 * later.
 */
package app.onboarding.welcome;

import android.widget.ImageView;
import android.widget.TextView;

import app.transit.config.AppPreferences;

public final class ArrangeOptionsRunnable implements Runnable {

    public final PaywallFragment fragment;

    public final TextView privacyText;

    public final ImageView privacyIcon;

    public final TextView freeText;

    public final ImageView freeIcon;

    public ArrangeOptionsRunnable(PaywallFragment fragment, TextView privacyText, ImageView privacyIcon, TextView freeText, ImageView freeIcon) {
        this.fragment = fragment;
        this.privacyText = privacyText;
        this.privacyIcon = privacyIcon;
        this.freeText = freeText;
        this.freeIcon = freeIcon;
    }

    @Override
    public final void run() {
        // Does nothing once the fragment has no activity.
        if (fragment.getActivity() != null) {
            if (AppPreferences.getInstance().isFeatureEnabled("welcome_privacy_free_on_right")) {
                fragment.placeOption(fragment.privacyOption, privacyText, privacyIcon);
                fragment.placeOtherOption(fragment.freeOption, freeText, freeIcon);
                return;
            }
            fragment.placeOption(fragment.freeOption, freeText, freeIcon);
            fragment.placeOtherOption(fragment.privacyOption, privacyText, privacyIcon);
        }
    }
}
