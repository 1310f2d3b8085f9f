/*
 * Logs the Facebook button analytics event, then starts Facebook sign-in through the auth manager
 * singleton with the owning sign-in fragment's activity.
 */
package app.signup;

import android.view.View;

import com.melvovio.analytics.AnalyticsManager;

public final class FacebookSignInListener implements View.OnClickListener {
    public final SignInFragment owner;

    public FacebookSignInListener(SignInFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsManager.getInstance().logEventToFirebase("User_SignIn_FacebookButton");
        AuthManager.getInstance().signInWithFacebook(owner.getActivity());
    }
}
