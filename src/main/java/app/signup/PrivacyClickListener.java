/*
 * A tap on the span passes SignInFragment.openTerms the owner fragment, the privacy URL and title
 * strings, and the analytics event name, in that order.
 */
package app.signup;

import android.text.style.ClickableSpan;
import android.view.View;

import uk.co.mxdata.munichmetro.R;

/**
 * Clickable span over the privacy-policy label on the sign-in screen.
 */
public class PrivacyClickListener extends ClickableSpan {
    public final SignInFragment owner;

    public PrivacyClickListener(SignInFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        SignInFragment.openTerms(owner, owner.getString(R.string.privacy_url), owner.getString(R.string.privacy_policy), "User_SignIn_PrivacyButton");
    }
}
