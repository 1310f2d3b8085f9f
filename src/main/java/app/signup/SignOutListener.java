/*
 * Holds no state, so the one shared INSTANCE can serve any click; a tap signs out through the
 * AuthManager singleton.
 */
package app.signup;

import android.view.View;

/**
 * Sign-out button of the logged-in screen.
 */
public final class SignOutListener implements View.OnClickListener {
    public static final SignOutListener INSTANCE = new SignOutListener();

    @Override
    public final void onClick(View view) {
        AuthManager.getInstance().signOut();
    }
}
