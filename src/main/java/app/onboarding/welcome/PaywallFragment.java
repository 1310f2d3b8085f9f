package app.onboarding.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.melvovio.isubway.onboarding.OnboardingManager;

import app.subscription.BillingManager;
import app.subscription.DialogHost;
import app.transit.config.AppPreferences;
import uk.co.mxdata.munichmetro.R;

/**
 * The onboarding's paywall page: the privacy option (subscribe) and the free option (with ads),
 * in the order remote config gives, and the main button that offers the free trial.
 */
public class PaywallFragment extends Fragment {
    public static final String TAG = PaywallFragment.class.getSimpleName();

    public LinearLayout options;
    public LinearLayout privacyOption;
    public LinearLayout freeOption;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.paywall_fragment, container, false);
        options = view.findViewById(R.id.paywall_options);
        privacyOption = view.findViewById(R.id.privacy_option);
        freeOption = view.findViewById(R.id.free_option);
        privacyOption.setOnClickListener(new SubscriptionClickListener(this));
        freeOption.setOnClickListener(new ContinueClickListener(this));
        view.findViewById(R.id.paywall_main_button).setOnClickListener(new CheckSubscriptionClickListener(this));
        view.findViewById(R.id.paywall_back_button).setOnClickListener(new BackClickListener(OnboardingManager.getInstance()));
        AppPreferences.getInstance().runWhenReady(new ArrangeOptionsRunnable(this,
                view.findViewById(R.id.privacy_text), view.findViewById(R.id.privacy_icon),
                view.findViewById(R.id.free_text), view.findViewById(R.id.free_icon)));
        new ViewModelProvider(requireActivity()).get(OnboardingViewModel.class).getSubscriptionState()
                .observe(getViewLifecycleOwner(), new SubscriptionStateObserver(this));
        return view;
    }

    /** Puts an option first in the row, its icon on the outer side of its text. */
    public void placeOption(LinearLayout option, TextView text, ImageView icon) {
        options.removeView(option);
        options.addView(option, 0);
        option.removeAllViews();
        option.addView(icon);
        option.addView(text);
    }

    /** Puts an option last in the row, its icon on the outer side of its text. */
    public void placeOtherOption(LinearLayout option, TextView text, ImageView icon) {
        options.removeView(option);
        options.addView(option);
        option.removeAllViews();
        option.addView(text);
        option.addView(icon);
    }

    /** Opens the purchase dialog over this page: the free-trial offer, or the plan choice. */
    public void showPurchase(boolean trial) {
        Bundle args = new Bundle();
        args.putBoolean(DialogHost.ARG_FREE_TRIAL, trial);
        args.putBoolean(DialogHost.ARG_SUBSCRIBE_FLOW, true);
        requireView().post(new ShowPaywallRunnable(this, args));
    }

    /** Leaves the onboarding for the map, reporting the user's paid state. */
    public void continueToApp() {
        BillingManager.getInstance().reportPaidState(WelcomeCompletedListener.INSTANCE);
        OnboardingManager.getInstance().finish(requireActivity());
    }

    /**
     * Follows the state a closed purchase dialog leaves: a subscriber, or a user who took the free
     * version with ads, goes on to the app; anyone else stays on this page.
     */
    public void refreshLayout() {
        if (BillingManager.getInstance().isSubscribed() || OnboardingManager.getInstance().freeAdsChosen) {
            continueToApp();
        }
    }
}
