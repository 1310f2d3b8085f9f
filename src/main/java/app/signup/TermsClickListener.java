/*
 * A tap on the span passes SignInFragment.openTerms the owner fragment, the terms URL and title
 * strings, and its own analytics event name, as the privacy span does.
 */
package app.signup;

import android.text.style.ClickableSpan;
import android.view.View;

import uk.co.mxdata.munichmetro.R;

/**
 * Clickable span over the terms label on the sign-in screen.
 */
public class TermsClickListener extends ClickableSpan {
    public final SignInFragment owner;

    public TermsClickListener(SignInFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        SignInFragment.openTerms(owner, owner.getString(R.string.terms_url), owner.getString(R.string.terms_and_conditions), "User_SignIn_TermsButton");
    }
}
