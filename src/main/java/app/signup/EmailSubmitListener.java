/*
 * Handles the email submit button by logging a click event, then checking the address typed in the
 * root view's email field, but only while the fragment has an activity. A valid address starts
 * email sign-in with an empty second argument and a callback tied to the fragment and the clicked
 * view. An invalid one shows a toast and schedules a shake of the sign-in button.
 */
package app.signup;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.melvovio.analytics.AnalyticsManager;

import uk.co.mxdata.munichmetro.R;

public final class EmailSubmitListener implements View.OnClickListener {
    public final SignInFragment fragment;
    public final View rootView;

    public EmailSubmitListener(SignInFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsManager.getInstance().logEventToFirebase("User_SignIn_EmailSubmitButton");
        // With no attached activity, nothing after the analytics event runs.
        if (fragment.getActivity() != null) {
            EditText emailText = rootView.findViewById(R.id.email_text);
            if (AuthManager.isValidEmail(emailText.getText().toString())) {
                AuthManager.getInstance().signInWithEmail(fragment.getActivity(), emailText.getText().toString(), "",
                        new EmailSignInCallback(fragment, view));
            } else {
                // Invalid address: show a message and shake the sign-in button
                try {
                    Toast.makeText(fragment.getActivity(), R.string.invalid_email, Toast.LENGTH_SHORT).show();
                    Animation animation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.shake_x);
                    // The shake is delayed by the platform's short animation duration. Any
                    // exception from the toast, the animation load or the post is printed and
                    // dropped, so an invalid address does not crash the screen.
                    fragment.signInButton.postDelayed(new ShakeAnimationRunnable(fragment, animation),
                            fragment.getResources().getInteger(android.R.integer.config_shortAnimTime));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
