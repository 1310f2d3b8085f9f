/*
 * Closes the terms page when its toolbar arrow is tapped, by finishing the activity given at
 * construction; the click does nothing else.
 */
package app.signup;

import android.view.View;

import com.melvovio.isubway.user.UserTermsActivity;

/**
 * The terms page's toolbar arrow: closes the page.
 */
public final class BackClickListener implements View.OnClickListener {
    public final UserTermsActivity activity;

    public BackClickListener(UserTermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
