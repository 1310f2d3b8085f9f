/*
 * Forwards a failed email sign-in to the supplied callback's onFailure after a debug log. The
 * exception itself is not passed on to the callback.
 */
package app.signup;

import com.google.android.gms.tasks.OnFailureListener;

import app.logging.Logger;

public final class EmailLinkFailureListener implements OnFailureListener {
    public final AuthManager.AuthCallback callback;

    public EmailLinkFailureListener(AuthManager.AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(Exception e) {
        Logger.debug(AuthManager.TAG, "Email failure");
        callback.onFailure();
    }
}
