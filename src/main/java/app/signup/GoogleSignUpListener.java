/*
 * Handles the Google button on the create-account screen: it logs an analytics event, then asks
 * the shared AuthManager to start Google sign-in with the host activity.
 */
package app.signup;

import android.view.View;

import com.melvovio.analytics.AnalyticsManager;

public final class GoogleSignUpListener implements View.OnClickListener {
    public final CreateAccountFragment fragment;

    public GoogleSignUpListener(CreateAccountFragment createAccountFragment) {
        this.fragment = createAccountFragment;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsManager.getInstance().logEventToFirebase("User_SignUp_GoogleButton");
        // getActivity returns null once the fragment is detached.
        AuthManager.getInstance().signInWithGoogle(fragment.getActivity());
    }
}
