/*
 * Logs the Twitter button analytics event, then starts Twitter sign-in through the auth manager
 * singleton with the owning sign-in fragment's activity.
 */
package app.signup;

import android.view.View;

import com.melvovio.analytics.AnalyticsManager;

public final class TwitterSignInListener implements View.OnClickListener {
    public final SignInFragment owner;

    public TwitterSignInListener(SignInFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsManager.getInstance().logEventToFirebase("User_SignIn_TwitterButton");
        AuthManager.getInstance().signInWithTwitter(owner.getActivity());
    }
}
