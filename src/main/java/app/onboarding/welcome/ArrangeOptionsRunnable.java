package app.onboarding.welcome;

import android.widget.ImageView;
import android.widget.TextView;

import app.transit.config.AppPreferences;

/**
 * Orders the free and privacy options on the paywall. A feature flag decides which option goes
 * through placeOption and which through placeOtherOption.
 */
public final class ArrangeOptionsRunnable implements Runnable {

    public final PaywallFragment fragment;

    public final TextView privacyText;

    public final ImageView privacyIcon;

    public final TextView freeText;

    public final ImageView freeIcon;

    public ArrangeOptionsRunnable(PaywallFragment paywallFragment, TextView textView, ImageView imageView, TextView textView2, ImageView imageView2) {
        this.fragment = paywallFragment;
        this.privacyText = textView;
        this.privacyIcon = imageView;
        this.freeText = textView2;
        this.freeIcon = imageView2;
    }

    @Override
    public final void run() {
        PaywallFragment paywallFragment = this.fragment;
        TextView textView = this.privacyText;
        ImageView imageView = this.privacyIcon;
        TextView textView2 = this.freeText;
        ImageView imageView2 = this.freeIcon;
        // Nothing is placed if the fragment has been detached by the time this runs.
        if (paywallFragment.getActivity() != null) {
            // With the flag on, privacy uses placeOption. With it off, the roles swap. Each option
            // keeps its own text and icon.
            if (AppPreferences.getInstance().isFeatureEnabled("welcome_privacy_free_on_right")) {
                paywallFragment.placeOption(paywallFragment.privacyOption, textView, imageView);
                paywallFragment.placeOtherOption(paywallFragment.freeOption, textView2, imageView2);
                return;
            }
            paywallFragment.placeOption(paywallFragment.freeOption, textView2, imageView2);
            paywallFragment.placeOtherOption(paywallFragment.privacyOption, textView, imageView);
        }
    }
}
