/*
 * Clickable span over the terms label in the create-account terms sentence. A tap logs it and
 * opens the terms viewer with the terms address, the terms title and the terms analytics event.
 */
package app.signup;

import android.text.style.ClickableSpan;
import android.view.View;

import app.logging.Logger;
import uk.co.mxdata.munichmetro.R;

public class TermsSpan extends ClickableSpan {
    public final CreateAccountFragment fragment;

    public TermsSpan(CreateAccountFragment createAccountFragment) {
        this.fragment = createAccountFragment;
    }

    @Override
    public void onClick(View view) {
        Logger.log(CreateAccountFragment.TAG, "Tapped to read terms");
        CreateAccountFragment.openTermsActivity(fragment, fragment.getString(R.string.terms_url), fragment.getString(R.string.terms_and_conditions), "User_SignUp_TermsButton");
    }
}
