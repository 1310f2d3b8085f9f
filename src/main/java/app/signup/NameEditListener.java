/*
 * Shared, stateless click handler for the name field that only logs an edit analytics event; the
 * single INSTANCE is reused.
 */
package app.signup;

import android.view.View;

import com.melvovio.analytics.AnalyticsManager;

public final class NameEditListener implements View.OnClickListener {
    public static final NameEditListener INSTANCE = new NameEditListener();

    @Override
    public final void onClick(View view) {
        AnalyticsManager.getInstance().logEventToFirebase("User_SignUp_NameEdit");
    }
}
