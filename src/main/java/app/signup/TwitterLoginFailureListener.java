/*
 * Reports a failed Twitter login to every live auth-state listener with the TWITTER provider,
 * after a warning log carrying the exception. Cleared weak references are skipped, and with no
 * listeners only the log happens.
 */
package app.signup;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import java.lang.ref.WeakReference;

public final class TwitterLoginFailureListener implements OnFailureListener {
    public final AuthManager authManager;

    public TwitterLoginFailureListener(AuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public final void onFailure(Exception exception) {
        Log.w(AuthManager.TAG, "twitterLogin:failure", exception);
        for (WeakReference<AuthManager.AuthStateListener> reference : authManager.listeners) {
            if (reference.get() != null) {
                reference.get().onSignInFailed(AuthManager.Provider.TWITTER);
            }
        }
    }
}
