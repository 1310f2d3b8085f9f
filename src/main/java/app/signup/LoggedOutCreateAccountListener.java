package app.signup;

import android.view.View;

/**
 * Opens the sign-up screen from the logged-out screen and passes on its navigator.
 */
public final class LoggedOutCreateAccountListener implements View.OnClickListener {
    public final LoggedOutFragment owner;

    public LoggedOutCreateAccountListener(LoggedOutFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CreateAccountFragment fragment = new CreateAccountFragment();
        fragment.navigator = owner.navigator;
        ((AboutContentHolder) owner.navigator).showFragment(fragment, CreateAccountFragment.TAG, true);
    }
}
