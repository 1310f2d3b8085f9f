package app.signup;

import android.view.View;

import com.melvovio.analytics.AnalyticsManager;

public final class SignInButtonListener implements View.OnClickListener {
    public final LoggedOutFragment owner;

    public SignInButtonListener(LoggedOutFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsManager.getInstance().logEventToFirebase("User_Account_SignInButton");
        // The owner's navigator is handed to the new fragment. It must be an AboutContentHolder,
        // or the cast throws.
        SignInListener listener = owner.navigator;
        SignInFragment fragment = new SignInFragment();
        fragment.listener = listener;
        ((AboutContentHolder) listener).showFragment(fragment, SignInFragment.TAG, true);
    }
}
