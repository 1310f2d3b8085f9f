/*
 * Handles the sign-in link on the create-account screen: it logs an event and, if the fragment has
 * a navigator, shows a new SignInFragment that shares it.
 */
package app.signup;

import android.view.View;

import com.melvovio.analytics.AnalyticsManager;

public final class SignInClickListener implements View.OnClickListener {
    public final CreateAccountFragment fragment;

    public SignInClickListener(CreateAccountFragment createAccountFragment) {
        this.fragment = createAccountFragment;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsManager.getInstance().logEventToFirebase("User_SignUp_SignInButton");
        SignInListener signInListener = fragment.navigator;
        // With a null navigator the tap only logs. Otherwise the cast needs the navigator to be an
        // AboutContentHolder.
        if (signInListener != null) {
            SignInFragment signInFragment = new SignInFragment();
            signInFragment.listener = signInListener;
            ((AboutContentHolder) signInListener).showFragment(signInFragment, SignInFragment.TAG, true);
        }
    }
}
