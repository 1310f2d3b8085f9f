package app.signup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.chip.Chip;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.lang.ref.WeakReference;

import app.FeatureFlags;
import app.logging.Logger;
import app.subscription.BillingManager;
import uk.co.mxdata.munichmetro.R;

/**
 * The account area of the About drawer, whose views the About screen binds. It shows the
 * logged-out or the logged-in screen in signInLayout, or the sign-in-disabled layout, with the
 * greeting and the VIP chip. The account screens use it as their navigator, and AuthManager tells
 * it how each sign-in ends.
 */
public class AboutContentHolder implements SignInListener, AuthManager.AuthStateListener {
    public static final String TAG = AboutContentHolder.class.getSimpleName();

    public RelativeLayout signInDisabledLayout;
    public WeakReference<FragmentActivity> activityRef;
    /** The About screen's child fragment manager. */
    public FragmentManager fragmentManager;
    public View signInHolder;
    public FrameLayout signInLayout;
    public LottieAnimationView signInAnimation;
    public LottieAnimationView loginConfetti;
    public ImageView profilePicture;
    public Chip vipStateChip;
    public TextView helloUserText;
    public ScrollView scrollView;

    /**
     * Shows the area for the current user. The screens of a sign-in under way stay while nobody is
     * signed in; a change of user starts again from the first screen.
     */
    public void updateUserView() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            helloUserText.setText(R.string.hello_guest);
        } else {
            helloUserText.setText(helloUserText.getContext().getString(R.string.hello_user, user.getDisplayName()));
        }
        vipStateChip.setVisibility(BillingManager.getInstance().isSubscribed() ? View.VISIBLE : View.GONE);
        boolean enabled = FeatureFlags.isSignInEnabled();
        signInDisabledLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
        signInLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        Fragment shown = fragmentManager.findFragmentById(R.id.user_sign_in_layout);
        if (enabled && (shown == null || shown instanceof LoggedInFragment != (user != null))) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            if (user == null) {
                LoggedOutFragment loggedOutFragment = new LoggedOutFragment();
                loggedOutFragment.navigator = this;
                showFragment(loggedOutFragment, LoggedOutFragment.TAG, false);
            } else {
                showFragment(new LoggedInFragment(), LoggedInFragment.TAG, false);
            }
        } else if (user != null && shown instanceof LoggedInFragment) {
            // The name can come after the screen set its label (a new account is named once signed in)
            ((TextView) shown.getView().findViewById(R.id.user_name)).setText(user.getDisplayName());
        }
    }

    /** Shows an account screen; with backStack, Back returns to the screen before. */
    public void showFragment(Fragment fragment, String tag, boolean backStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(R.id.user_sign_in_layout, fragment, tag);
        if (backStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    @Override
    public void onSignInComplete(boolean signedIn) {
        Logger.debug(TAG, "onSignInComplete " + signedIn);
        updateUserView();
    }

    @Override
    public void onSignInFailed(AuthManager.Provider provider) {
        Logger.debug(TAG, "onSignInFailed " + provider);
        FragmentActivity activity = activityRef.get();
        if (activity != null) {
            Toast.makeText(activity, R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
