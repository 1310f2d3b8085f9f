/*
 * Handles the submit button on the review step. It checks the email first and saves it, then
 * requires a non-empty name. Only when both pass does it save the name, ask AuthManager to send
 * the sign-in email and show ResendEmailFragment in sign-up mode. Each failed check shows its own
 * message through showErrorShake.
 */
package app.signup;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.melvovio.analytics.AnalyticsManager;

import uk.co.mxdata.munichmetro.R;

public final class VerifySubmitListener implements View.OnClickListener {
    public final EmailVerifyFragment fragment;
    public final EditText emailText;
    public final EditText nameText;

    public VerifySubmitListener(EmailVerifyFragment emailVerifyFragment, EditText emailText, EditText nameText) {
        this.fragment = emailVerifyFragment;
        this.emailText = emailText;
        this.nameText = nameText;
    }

    @Override
    public final void onClick(View view) {
        EmailVerifyFragment emailVerifyFragment = this.fragment;
        AnalyticsManager.getInstance().logEventToFirebase("User_SignUp_SubmitButton");
        String email = emailText.getText().toString();
        String name = nameText.getText().toString();
        // With no host activity, the tap only logs the event.
        if (emailVerifyFragment.getActivity() != null) {
            // An empty email is rejected before isValidEmail is called.
            if (email.length() <= 0 || !AuthManager.isValidEmail(email)) {
                emailVerifyFragment.showErrorShake(R.string.invalid_email);
                return;
            }
            Context context = emailVerifyFragment.getActivity();
            SharedPreferences.Editor editor = context.getSharedPreferences("Account", 0).edit();
            editor.putString("Email", email);
            // The email stays saved even when the name check below then fails, so the next time
            // the screen opens it shows that email.
            editor.apply();
            if (name.length() > 0) {
                Context nameContext = emailVerifyFragment.getActivity();
                SharedPreferences.Editor nameEditor = nameContext.getSharedPreferences("Account", 0).edit();
                nameEditor.putString("Name", name);
                nameEditor.apply();
                // The next screen is shown right after the send call, without waiting for
                // VerifyEmailCallback.
                AuthManager.getInstance().sendSignInEmail(emailVerifyFragment.getActivity(), email, name, new VerifyEmailCallback(emailVerifyFragment));
                SignInListener signInListener = emailVerifyFragment.navigator;
                ResendEmailFragment resendEmailFragment = new ResendEmailFragment();
                resendEmailFragment.navigator = signInListener;
                // Sign-up mode makes the resend screen use the verify-your-email header and the
                // sign-up events.
                resendEmailFragment.isSignUp = true;
                ((AboutContentHolder) signInListener).showFragment(resendEmailFragment, ResendEmailFragment.TAG, true);
                return;
            }
            emailVerifyFragment.showErrorShake(R.string.no_name);
        }
    }
}
