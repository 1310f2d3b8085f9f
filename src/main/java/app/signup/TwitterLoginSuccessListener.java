/*
 * On a successful Twitter login, logs the result and hands it to the auth manager's
 * firebaseAuthWithTwitter for the credential sign-in step.
 */
package app.signup;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthResult;

import app.logging.Logger;

public final class TwitterLoginSuccessListener implements OnSuccessListener {
    public final AuthManager authManager;

    public TwitterLoginSuccessListener(AuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The cast expects the task to yield an AuthResult; any other type throws
        // ClassCastException.
        AuthResult result = (AuthResult) obj;
        Logger.debug(AuthManager.TAG, "twitterLogin:success" + result);
        authManager.firebaseAuthWithTwitter(result);
    }
}
