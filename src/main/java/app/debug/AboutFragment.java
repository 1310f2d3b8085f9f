/*
 * Builds the About screen. It inflates the layout, wires its buttons to listener classes in this
 * package, and binds the sign-in views to an AboutContentHolder that is registered with
 * AuthManager for account updates. A BillingManager listener keeps the upgrade and manage buttons
 * in step with the subscription state through updateSubscriptionButtons. adjustLayoutMargins
 * derives the top margins of the back button, the FAB and the sign-in holder from the view model's
 * top inset and sheet height. As a DrawerListener, it switches the status bar style while the
 * right drawer is open and restores the previous style when that drawer closes.
 */
package app.debug;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.transition.AutoTransition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.Purchase;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melvovio.analytics.AnalyticsManager;
import com.melvovio.isubway.view.CircularImageView;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

import app.signup.AboutContentHolder;
import app.signup.AuthManager;
import app.subscription.BillingManager;
import app.maps.data.UpdateManager;
import app.WindowUtils;
import app.navigation.MainNavigator;
import app.viewmodel.AppViewModel;
import app.drawer.DrawerListener;
import app.drawer.DrawerSide;
import app.logging.Logger;
import app.services.AppFlags;
import app.services.AppServices;

import uk.co.mxdata.munichmetro.R;

public class AboutFragment extends Fragment implements DrawerListener {

    public static final String TAG = AboutFragment.class.getSimpleName();

    /**
     * Activity-scoped, so this is the same AppViewModel instance that WebPageFragment obtains. It
     * is assigned in onCreateView, which onResume and adjustLayoutMargins rely on.
     */
    public AppViewModel viewModel;

    /**
     * AuthManager keeps only a WeakReference to this holder, so this field is what keeps the
     * holder reachable while the fragment lives.
     */
    public AboutContentHolder contentHolder;

    /**
     * Both counters start at zero and are not changed anywhere in this class.
     */
    public int shareLongPresses = 0;
    public int rateLongPresses = 0;

    public ScrollView scrollView;

    public FloatingActionButton backButton;
    public FloatingActionButton secretMenuFab;

    /**
     * Captured when the right drawer opens and restored when it closes. It stays false until the
     * first open, so a close without a prior open sets a dark status bar.
     */
    public boolean isStatusBarLight = false;

    public Button upgradeButton;
    public Button manageButton;

    @SuppressLint({"RestrictedApi", "MissingPermission"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view to the container itself.
        final View root = inflater.inflate(R.layout.fragment_about_root, container, false);

        Logger.debug(TAG, "onCreateView");

        secretMenuFab = root.findViewById(R.id.secret_menu_fab);
        secretMenuFab.setOnClickListener(DebugPanelClickListener.instance);

        // Scoped to the activity rather than to this fragment, so other fragments of the same
        // activity share the same view model and its LiveData values.
        viewModel =
                new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(AppViewModel.class);

        contentHolder = new AboutContentHolder();
        FragmentActivity activity = getActivity();
        RelativeLayout signInDisabledLayout = root.findViewById(R.id.user_sign_in_disabled_layout);
        FragmentManager fragmentManager = getChildFragmentManager();
        contentHolder.signInDisabledLayout = signInDisabledLayout;
        // The holder gets only a weak reference to the activity, so it does not keep the activity
        // alive after the activity is destroyed.
        contentHolder.activityRef = new WeakReference<>(activity);
        contentHolder.fragmentManager = fragmentManager;

        // Register the holder for account updates
        AuthManager authManager = AuthManager.getInstance();
        Logger.debug(AuthManager.TAG, "addAccountUpdateListener");
        // Wrapped in a WeakReference, so this registration alone does not keep the holder alive;
        // the contentHolder field does.
        authManager.listeners.add(new WeakReference<>(contentHolder));

        // Bind the sign-in views
        contentHolder.signInHolder = root.findViewById(R.id.user_sign_in_holder);
        contentHolder.signInLayout = root.findViewById(R.id.user_sign_in_layout);
        contentHolder.signInAnimation = root.findViewById(R.id.user_sign_in_animation);
        contentHolder.profilePicture = root.findViewById(R.id.user_profile_picture);
        contentHolder.vipStateChip = root.findViewById(R.id.vip_state_chip);
        contentHolder.helloUserText = root.findViewById(R.id.hello_user_text);
        contentHolder.loginConfetti = root.findViewById(R.id.user_login_confetti);
        // Called only after the sign-in view fields above are assigned, so the first refresh sees
        // the bound views.
        contentHolder.updateUserView();

        // Animate my vertical scroll layout
        ViewGroup rootScroll = root.findViewById(R.id.about_root_scroll_container);
        // CHANGING is off by default in LayoutTransition, and enabling it also animates size
        // changes of children, not only their additions and removals. This needs the container to
        // already carry a LayoutTransition, because otherwise getLayoutTransition returns null.
        rootScroll.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        scrollView = root.findViewById(R.id.about_root_scroll);

        // The shared ScrollListener hides the keyboard on vertical scrolling of the content area.
        root.findViewById(R.id.about_content_scroll).setOnScrollChangeListener(ScrollListener.INSTANCE);

        scrollView.getViewTreeObserver().addOnScrollChangedListener(AboutScrollListener.instance);

        scrollView.setOnTouchListener(new HideKeyboardTouchListener(this));

        contentHolder.scrollView = scrollView;

        backButton = root.findViewById(R.id.about_back_button);
        backButton.setOnClickListener(new AboutBackClickListener(this));

        // backButton has no height until its first layout, so the margins are computed again at
        // that point. The listener then removes itself, because every later layout pass, including
        // those triggered by its own setLayoutParams calls, would otherwise run it again.
        backButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustLayoutMargins();
                backButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        Button helpButton = root.findViewById(R.id.about_button_help);
        // Only offer help when an e-mail app can handle it
        Context context = getActivity();
        // Stays false when there is no activity, which hides the help button.
        boolean canSendEmail = false;
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            // A mailto: SENDTO intent resolves only when an installed app can compose e-mail. If
            // none can, the help button is removed from the layout with GONE.
            canSendEmail = intent.resolveActivity(context.getPackageManager()) != null;
        }
        if (canSendEmail) {
            helpButton.setOnClickListener(new HelpClickListener(this));
        } else {
            helpButton.setVisibility(View.GONE);
        }


        upgradeButton = root.findViewById(R.id.about_sub_upgrade);
        upgradeButton.setOnClickListener(ClearDataClickListener.instance);
        manageButton = root.findViewById(R.id.about_sub_manage);
        manageButton.setOnClickListener(new ManageSubscriptionClickListener(this));
        // Sets the initial button visibility before any billing callback arrives.
        updateSubscriptionButtons();

        // Only subscription changes and purchase updates refresh the buttons. Readiness, errors
        // and connection changes are ignored here.
        BillingManager.getInstance().addListener(new BillingManager.BillingListener() {
            @Override
            public void onBillingReady() {

            }

            @Override
            public void onSubscriptionChanged(boolean isSubscribed) {
                updateSubscriptionButtons();
            }

            @Override
            public void onPurchasesUpdated(List<Purchase> purchases) {
                updateSubscriptionButtons();
            }

            @Override
            public void onBillingError(int billingResponseCode) {

            }

            @Override
            public void onConnectionChanged(boolean connected) {
            }

        });

        Button aboutButton = root.findViewById(R.id.about_button_about);
        aboutButton.setOnClickListener(new AboutClickListener(this));

        Button privacyButton = root.findViewById(R.id.about_button_privacy);
        privacyButton.setOnClickListener(new PrivacyClickListener(this));

        Button termsButton = root.findViewById(R.id.about_button_terms);
        termsButton.setOnClickListener(new TermsClickListener(this));

        Button ackButton = root.findViewById(R.id.about_button_ack);
        ackButton.setOnClickListener(new AcknowledgementsClickListener(this));

        MaterialButton rateButton = root.findViewById(R.id.rate_button);
        rateButton.setOnClickListener(new RateClickListener(this));
        rateButton.setOnLongClickListener(new RateLongClickListener(this));

        MaterialButton shareButton = root.findViewById(R.id.share_button);
        shareButton.setOnClickListener(new ShareClickListener(this));
        shareButton.setOnLongClickListener(new ShareLongClickListener(this));

        // Setup analytics opt in switch
        Switch optInSwitch = root.findViewById(R.id.analytics_toggle);
        // The saved opt-in state is applied with setChecked before the listener is attached, so
        // this initial state does not fire AnalyticsToggleListener.
        boolean optIn = AnalyticsManager.getInstance().isAnalyticsOptedIn(getActivity());
        optInSwitch.setChecked(optIn);
        optInSwitch.setOnCheckedChangeListener(new AnalyticsToggleListener(this));

        // Set click link for analytics
        TextView analyticsLink = root.findViewById(R.id.analytics_link);
        analyticsLink.setOnClickListener(new AnalyticsLinkClickListener(this));

        // On this first call backButton usually has height 0, so its centring is refined by the
        // global layout listener above.
        adjustLayoutMargins();

        // Registered with the fragment as lifecycle owner, so observation follows the fragment's
        // lifecycle.
        viewModel.topInset().observe(this, new RefreshObserver(this));

        TextView about_version = root.findViewById(R.id.about_version);
        String versionNumber = WindowUtils.getVersionName(getContext());
        int versionCode = WindowUtils.getVersionCode(getContext());
        // Combines the version name and code into one argument. For example, name "1.4.2" and code
        // 57 give "1.4.2 (57)", which is inserted into the about_version format.
        String version = getString(R.string.about_version,versionNumber + " (" + versionCode + ")");
        about_version.setText(version);

        TextView about_map_version = root.findViewById(R.id.about_map_version);
        String mapVersion = UpdateManager.getInstance().getMapVersion(getActivity());
        version = getString(R.string.about_map_version, mapVersion);
        about_map_version.setText(version);

        TextView about_copyright = root.findViewById(R.id.about_copyright);
        // The year comes from the device clock at the time the view is created.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        String copyRight = getString(R.string.about_copyright, year);
        about_copyright.setText(copyRight);
        return root;
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When animations are disabled, the fragment returns an empty Animation with zero
        // duration, so the transition ends at once instead of playing the animation resource.
        if (AppFlags.disableAnimations) {
            Animation a = new Animation() { };
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Sets one of three states. Not subscribed shows only the upgrade button. Subscribed and
     * renewable shows only the manage button. Subscribed and not renewable hides both buttons. It
     * needs both button fields to be bound, which happens in onCreateView.
     */
    public final void updateSubscriptionButtons() {

        String debugStr = "setSubscriptionButtonVisisbility sub[" + BillingManager.getInstance().isSubscribed() + "] renewable[" + BillingManager.getInstance().isRenewable() + "]";
        Logger.debug(TAG, debugStr);

        if (!BillingManager.getInstance().isSubscribed()) {
            manageButton.setVisibility(View.GONE);
            upgradeButton.setVisibility(View.VISIBLE);
        } else {
            if (BillingManager.getInstance().isRenewable()) {
                manageButton.setVisibility(View.VISIBLE);
            } else {
                manageButton.setVisibility(View.GONE);
            }
            upgradeButton.setVisibility(View.GONE);
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.debug(TAG, "onCreate");

        // Defers work until the app services report that they are ready, through a callback that
        // holds this fragment.
        AppServices.whenReady(new ServicesReadyCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resets the screen name, which WebPageFragment overwrites with its analytics id. After
        // returning from a web page, the name reads "Main" again.
        viewModel.screenName().setValue("Main");

        Logger.debug(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.debug(TAG, "onPause");
    }

    /**
     * Opens a WebPageFragment for the given URL. The keys "url", "name" and "analyticsid" must
     * match the ones WebPageFragment reads in its onCreateView.
     */
    public final void openAboutUrl(String url, String name, String analytics) {
        final MainNavigator navigator = (MainNavigator) AppServices.instance.navigator;
        Fragment fragment = new WebPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("name", name);
        bundle.putString("analyticsid", analytics);
        // AutoTransition is used for both shared-element entry and return, so shared views animate
        // their bounds in both directions.
        fragment.setSharedElementEnterTransition(new AutoTransition());
        fragment.setSharedElementReturnTransition(new AutoTransition());
        fragment.setArguments(bundle);
        // The four animation resources run in this order: enter from the right and exit to the
        // left when showing, then enter from the left and exit to the right when going back.
        navigator.showFragment(fragment, 3, "abouturl", R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right, null, "aboutUrl");
    }


    /**
     * Returns early when the fragment has no activity or is not added, since getResources needs an
     * attached fragment. It expects sheetHeight and topInset to already hold values.
     */
    public final void adjustLayoutMargins() {

        if (getActivity() == null) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        // Adjust the margin of the back button
        RelativeLayout.LayoutParams backButtonLayoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        int height = backButton.getHeight();
        Logger.debug(TAG, "back height = " + height);
        int sheetHeight = viewModel.sheetHeight().getValue();
        int topInset = viewModel.topInset().getValue();
        int margin = topInset + getResources().getDimensionPixelSize(R.dimen.vertical_half_margin);
        // Centres the back button on the half-height line of the sheet, offset by the inset
        // margin. For example, topInset 48, a half margin of 8, sheetHeight 100 and a button
        // height of 56 give margin 56 and top 56 + 50 - 28 = 78. Odd heights are truncated by
        // integer division.
        int top = margin + (sheetHeight / 2) - (backButton.getHeight() / 2);
        backButtonLayoutParams.setMargins(backButtonLayoutParams.getMarginStart(), top, backButtonLayoutParams.getMarginEnd(), 0);
        backButton.setLayoutParams(backButtonLayoutParams);

        // Adjust layout params for popup menu fab
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) secretMenuFab.getLayoutParams();
        int topMargin = viewModel.topInset().getValue();
        int verticalHalfMargin = getResources().getDimensionPixelSize(R.dimen.vertical_half_margin);
        // The FAB sits one half margin below the top inset, with no sheet centring.
        layoutParams.setMargins(layoutParams.getMarginStart(), verticalHalfMargin + topMargin, layoutParams.getMarginEnd(), 0);
        secretMenuFab.setLayoutParams(layoutParams);

        // Move the sign-in holder below the top inset
        int holderTopMargin = viewModel.topInset().getValue();
        LinearLayout.LayoutParams holderLayoutParams = (LinearLayout.LayoutParams) contentHolder.signInHolder.getLayoutParams();
        // The sign-in holder's top margin is exactly the top inset, with no extra spacing.
        holderLayoutParams.setMargins(holderLayoutParams.getMarginStart(), holderTopMargin, holderLayoutParams.getMarginEnd(), 0);
        contentHolder.signInHolder.setLayoutParams(holderLayoutParams);
    }

    @Override
    public void onDrawerOpened(DrawerSide drawerSide) {
        Logger.debug(TAG, "onDrawerOpened");
        // Only the right drawer affects the status bar. Other sides are only logged.
        if (drawerSide == DrawerSide.RIGHT) {
            // Records the current lightness before it is overwritten below, so onDrawerClosed can
            // restore it.
            isStatusBarLight = WindowUtils.isStatusBarLight(getActivity().getWindow());
            boolean isDarkTheme =
                    (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_YES) == Configuration.UI_MODE_NIGHT_YES;
            if (isDarkTheme) {
                WindowUtils.setStatusBarDark(getActivity().getWindow());
            } else {
                WindowUtils.setStatusBarLight(getActivity().getWindow());
            }
            Logger.debug(AboutContentHolder.TAG, "onDrawerOpened");
            // Refreshes the sign-in views each time the right drawer opens.
            contentHolder.updateUserView();
        }
    }

    @Override
    public void onDrawerClosed(DrawerSide drawerSide) {
        Logger.debug(TAG, "onDrawerClosed");
        if (drawerSide == DrawerSide.RIGHT) {
            // Puts back the style recorded on open, whatever theme is active now.
            if (isStatusBarLight) {
                WindowUtils.setStatusBarLight(getActivity().getWindow());
            } else {
                WindowUtils.setStatusBarDark(getActivity().getWindow());
            }
            Logger.debug(AboutContentHolder.TAG, "onDrawerClosed");
        }
    }
}
