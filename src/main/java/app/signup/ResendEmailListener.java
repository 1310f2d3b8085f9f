/*
 * Handles the resend link. It logs a sign-up or sign-in event according to the fragment's isSignUp
 * flag, then asks AuthManager to send the sign-in email again with the email and name stored in
 * the Account preferences.
 */
package app.signup;

import android.content.SharedPreferences;
import android.view.View;

import com.melvovio.analytics.AnalyticsManager;

public final class ResendEmailListener implements View.OnClickListener {
    public final ResendEmailFragment fragment;

    public ResendEmailListener(ResendEmailFragment resendEmailFragment) {
        this.fragment = resendEmailFragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.isSignUp) {
            AnalyticsManager.getInstance().logEventToFirebase("User_SignUp_ResendEmailButton");
        } else {
            AnalyticsManager.getInstance().logEventToFirebase("User_SignIn_ResendEmailButton");
        }
        // Without a host activity nothing is sent; missing keys are read as empty strings.
        if (fragment.getActivity() != null) {
            SharedPreferences account = fragment.getActivity().getSharedPreferences("Account", 0);
            AuthManager.getInstance().sendSignInEmail(fragment.getActivity(), account.getString("Email", ""), account.getString("Name", ""), new ResendEmailCallback(fragment));
        }
    }
}
