/*
 * Takes the outcome of the Firebase Google sign-in task, marks the shared AuthManager when the
 * account is new, and then reports success or a Google failure to each auth listener.
 */
package app.signup;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.internal.zzp;

import java.lang.ref.WeakReference;

/**
 * Handles the Firebase sign-in result for Google and tells every auth listener that is still
 * alive.
 */
public final class GoogleSignInCompleteListener implements OnCompleteListener {
    public final AuthManager authManager;

    public GoogleSignInCompleteListener(AuthManager authManager) {
        this.authManager = authManager;
    }

    @Override
    public final void onComplete(Task task) {
        boolean success = task.isSuccessful();
        // The result is read only after a success; newUser is only set to true here, never
        // cleared.
        if (success && ((zzp) ((AuthResult) task.getResult()).getAdditionalUserInfo()).c) {
            authManager.newUser = true;
        }
        // Listeners are held weakly, so a collected one returns null from get and is skipped.
        for (WeakReference<AuthManager.AuthStateListener> reference : authManager.listeners) {
            AuthManager.AuthStateListener listener = reference.get();
            if (listener != null && success) {
                listener.onSignInComplete(true);
            } else if (listener != null) {
                listener.onSignInFailed(AuthManager.Provider.GOOGLE);
            }
        }
    }
}
