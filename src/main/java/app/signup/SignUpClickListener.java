package app.signup;

import android.view.View;

/**
 * Opens the sign-up screen from the sign-in screen and passes on its navigator.
 */
public final class SignUpClickListener implements View.OnClickListener {
    public final SignInFragment owner;

    public SignUpClickListener(SignInFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CreateAccountFragment fragment = new CreateAccountFragment();
        fragment.navigator = owner.listener;
        ((AboutContentHolder) owner.listener).showFragment(fragment, CreateAccountFragment.TAG, true);
    }
}
