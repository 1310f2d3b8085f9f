/*
 * Result callback for the email sent from the review step. It logs success, and on failure it logs
 * and shows an email-not-sent toast through the fragment's activity.
 */
package app.signup;

import android.widget.Toast;

import app.logging.Logger;
import uk.co.mxdata.munichmetro.R;

public class VerifyEmailCallback implements AuthManager.AuthCallback {
    public final EmailVerifyFragment fragment;

    public VerifyEmailCallback(EmailVerifyFragment emailVerifyFragment) {
        this.fragment = emailVerifyFragment;
    }

    @Override
    public void onEmailSent() {
        Logger.log(EmailVerifyFragment.TAG, "email sent");
    }

    @Override
    public void onEmailFailed() {
        Logger.log(EmailVerifyFragment.TAG, "email failed");
        Toast.makeText(this.fragment.getActivity(), R.string.email_not_sent, Toast.LENGTH_SHORT).show();
    }
}
