/*
 * Handles the Twitter button on the create-account screen: it logs an analytics event, then asks
 * the shared AuthManager to start Twitter sign-in with the host activity.
 */
package app.signup;

import android.view.View;

import com.melvovio.analytics.AnalyticsManager;

public final class TwitterSignUpListener implements View.OnClickListener {
    public final CreateAccountFragment fragment;

    public TwitterSignUpListener(CreateAccountFragment createAccountFragment) {
        this.fragment = createAccountFragment;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsManager.getInstance().logEventToFirebase("User_SignUp_TwitterButton");
        // getActivity returns null once the fragment is detached.
        AuthManager.getInstance().signInWithTwitter(fragment.getActivity());
    }
}
