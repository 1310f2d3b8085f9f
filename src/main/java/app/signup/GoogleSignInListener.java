/*
 * Logs the Google button analytics event, then starts Google sign-in through the auth manager
 * singleton with the owning sign-in fragment's activity.
 */
package app.signup;

import android.view.View;

import com.melvovio.analytics.AnalyticsManager;

public final class GoogleSignInListener implements View.OnClickListener {
    public final SignInFragment owner;

    public GoogleSignInListener(SignInFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsManager.getInstance().logEventToFirebase("User_SignIn_GoogleButton");
        AuthManager.getInstance().signInWithGoogle(owner.getActivity());
    }
}
