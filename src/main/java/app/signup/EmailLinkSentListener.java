package app.signup;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * The sign-in link was sent: the callback is told.
 */
public final class EmailLinkSentListener implements OnSuccessListener {
    public final AuthManager.AuthCallback callback;

    public EmailLinkSentListener(AuthManager.AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        callback.onEmailSent();
    }
}
