/*
 * Result callback for a resend request that only logs success or failure; the fragment passed to
 * the constructor is not kept.
 */
package app.signup;

import app.logging.Logger;

public class ResendEmailCallback implements AuthManager.AuthCallback {
    public ResendEmailCallback(ResendEmailFragment resendEmailFragment) {
    }

    @Override
    public void onEmailSent() {
        Logger.log(ResendEmailFragment.TAG, "email sent");
    }

    @Override
    public void onEmailFailed() {
        Logger.log(ResendEmailFragment.TAG, "email failed");
    }
}
