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
        // The owner's listener is handed to the new fragment. It must be an AccountActivity, or
        // the cast throws.
        SignInListener listener = owner.listener;
        SignInFragment fragment = new SignInFragment();
        fragment.listener = listener;
        String tag = SignInFragment.TAG;
        ((AccountActivity) listener).showFragment(fragment, tag, true);
    }
}
