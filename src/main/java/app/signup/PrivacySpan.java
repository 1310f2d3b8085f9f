/*
 * Clickable span over the privacy label in the create-account terms sentence. A tap logs it and
 * opens the terms viewer with the privacy address, the privacy title and the privacy analytics
 * event.
 */
package app.signup;

import android.text.style.ClickableSpan;
import android.view.View;

import app.logging.Logger;
import uk.co.mxdata.munichmetro.R;

public class PrivacySpan extends ClickableSpan {
    public final CreateAccountFragment fragment;

    public PrivacySpan(CreateAccountFragment createAccountFragment) {
        this.fragment = createAccountFragment;
    }

    @Override
    public void onClick(View view) {
        Logger.log(CreateAccountFragment.TAG, "Tapped to read privacy policy");
        CreateAccountFragment.openTermsActivity(fragment, fragment.getString(R.string.privacy_url), fragment.getString(R.string.privacy_policy), "User_SignUp_PrivacyButton");
    }
}
