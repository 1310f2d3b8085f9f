/*
 * Handles the result of an email-link sign-in. On success it marks new users and requests a
 * profile update carrying the name saved at sign-up, then tells every live auth-state listener the
 * sign-in completed. On failure it logs the exception and tells them email sign-in failed. In both
 * outcomes one analytics event is logged; its bundle carries success and, on success, new_user.
 * Listeners are held by weak reference, so cleared ones are skipped rather than removed.
 */
package app.signup;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.auth.internal.zzp;
import com.melvovio.analytics.AnalyticsManager;

import java.lang.ref.WeakReference;
import java.util.Objects;

import app.logging.Logger;
import app.util.StringUtils;

public final class EmailLinkCompleteListener implements OnCompleteListener {
    public final AuthManager authManager;
    public final Activity activity;
    public final FirebaseAuth auth;

    public EmailLinkCompleteListener(AuthManager authManager, Activity activity, FirebaseAuth auth) {
        this.authManager = authManager;
        this.activity = activity;
        this.auth = auth;
    }

    @Override
    public final void onComplete(Task task) {
        // One bundle collects the flags for the single analytics event sent after both branches.
        Bundle bundle = new Bundle();
        if (task.isSuccessful()) {
            String tag = AuthManager.TAG;
            Logger.debug(tag, "Successfully signed in with email link!");
            AuthResult result = (AuthResult) task.getResult();
            bundle.putBoolean("success", true);
            // newUser is only set to true when c on the additional user info is true, and it is
            // never cleared here.
            if (((zzp) result.getAdditionalUserInfo()).c) {
                authManager.newUser = true;
                // A new user gets the name stored at sign-up as display name
                String name = activity.getSharedPreferences("Account", 0).getString("Name", null);
                // No update is requested when no name was saved or when auth.f is null. Mode 0 in
                // the lookup above is Context.MODE_PRIVATE.
                if (name != null && auth.f != null) {
                    // The request carries only the saved name; its other arguments are null and
                    // false.
                    UserProfileChangeRequest request = new UserProfileChangeRequest(name, null, false, false);
                    FirebaseUser user = auth.f;
                    Objects.requireNonNull(user);
                    Preconditions.checkNotNull(request);
                    FirebaseAuth userAuth = FirebaseAuth.getInstance(user.K());
                    Objects.requireNonNull(userAuth);
                    Preconditions.checkNotNull(user);
                    Preconditions.checkNotNull(request);
                    // The returned value is discarded, so nothing here observes whether the
                    // profile update succeeds.
                    userAuth.e_4.zzO(userAuth.a_4, user, request, new e.i.d.l.a0(userAuth));
                }
            }
            // Because newUser is never cleared, new_user can be true from an earlier sign-in on
            // the same manager even when this one is not new.
            bundle.putBoolean("new_user", authManager.newUser);
            StringUtils.logConcat("display name = ", result.getUser().getDisplayName(), tag);
            // Each live listener gets onSignInComplete(true); references whose objects were
            // collected are passed over.
            for (WeakReference<AuthManager.AuthStateListener> reference : authManager.listeners) {
                if (reference.get() != null) {
                    reference.get().onSignInComplete(true);
                }
            }
        } else {
            bundle.putBoolean("success", false);
            Logger.error(AuthManager.TAG, "Error signing in with email link", task.getException());
            for (WeakReference<AuthManager.AuthStateListener> reference : authManager.listeners) {
                if (reference.get() != null) {
                    reference.get().onSignInFailed(AuthManager.Provider.EMAIL);
                }
            }
        }
        // Sent after the listeners have run, in both outcomes, with the bundle filled above.
        AnalyticsManager.getInstance().logEventToFirebase("User_signIn_EmailDeepLink", bundle);
    }
}
