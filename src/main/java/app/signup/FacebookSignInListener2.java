package app.signup;

import android.view.View;

import com.melvovio.analytics.AnalyticsManager;

/**
 * Starts Facebook sign-in from the sign-up screen. The tap is logged before sign-in begins.
 */
public final class FacebookSignInListener2 implements View.OnClickListener {
    public final CreateAccountFragment fragment;

    public FacebookSignInListener2(CreateAccountFragment createAccountFragment) {
        this.fragment = createAccountFragment;
    }

    @Override
    public final void onClick(View view) {
        CreateAccountFragment createAccountFragment = this.fragment;
        AnalyticsManager.getInstance().logEventToFirebase("User_SignUp_FacebookButton");
        // getActivity returns null once the fragment is detached.
        AuthManager.getInstance().signInWithFacebook(createAccountFragment.getActivity());
    }
}
