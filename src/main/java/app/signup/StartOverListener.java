/*
 * Handles the start-over link on the resend screen. It logs a sign-up or sign-in event according
 * to isSignUp, then shows a new LoggedOutFragment with the same navigator, returning the user to
 * the first choice screen.
 */
package app.signup;

import android.view.View;

import com.melvovio.analytics.AnalyticsManager;

public final class StartOverListener implements View.OnClickListener {
    public final ResendEmailFragment fragment;

    public StartOverListener(ResendEmailFragment resendEmailFragment) {
        this.fragment = resendEmailFragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.isSignUp) {
            AnalyticsManager.getInstance().logEventToFirebase("User_SignUp_StartOverButton");
        } else {
            AnalyticsManager.getInstance().logEventToFirebase("User_SignIn_StartOverButton");
        }
        SignInListener signInListener = fragment.navigator;
        LoggedOutFragment loggedOutFragment = new LoggedOutFragment();
        // The call below requires a non-null navigator that is also an AboutContentHolder.
        loggedOutFragment.navigator = signInListener;
        ((AboutContentHolder) signInListener).showFragment(loggedOutFragment, LoggedOutFragment.TAG, true);
    }
}
