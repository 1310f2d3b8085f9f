/*
 * Reports the result of the Twitter credential sign-in to every live auth-state listener. Success
 * sets newUser when c on the additional user info is true, logs the listeners through the string
 * helper, and calls onSignInComplete(true). Failure logs a warning with the exception and calls
 * onSignInFailed with the TWITTER provider. Cleared weak references are skipped.
 */
package app.signup;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.internal.zzp;

import java.lang.ref.WeakReference;

import app.util.StringUtils;

public final class TwitterSignInCompleteListener implements OnCompleteListener {
    public final AuthManager authManager;

    public TwitterSignInCompleteListener(AuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            // newUser is only set to true, never cleared, so it stays set across later sign-ins on
            // the same manager.
            if (((zzp) ((AuthResult) task.getResult()).getAdditionalUserInfo()).c) {
                authManager.newUser = true;
            }
            String tag = AuthManager.TAG;
            StringBuilder builder = StringUtils.builderOf("firebaseAuthWithTwitter signInWithCredential:success size[");
            StringUtils.appendSizeAndLog(authManager.listeners, builder, "]", tag);
            for (WeakReference<AuthManager.AuthStateListener> reference : authManager.listeners) {
                if (reference.get() != null) {
                    reference.get().onSignInComplete(true);
                }
            }
        } else {
            // No analytics event is sent in either outcome, unlike the email-link path.
            Log.w(AuthManager.TAG, "firebaseAuthWithTwitter signInWithCredential:failure", task.getException());
            for (WeakReference<AuthManager.AuthStateListener> reference : authManager.listeners) {
                if (reference.get() != null) {
                    reference.get().onSignInFailed(AuthManager.Provider.TWITTER);
                }
            }
        }
    }
}
