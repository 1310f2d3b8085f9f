package app.signup;

import android.view.View;
import android.view.WindowInsets;

import com.melvovio.isubway.user.UserTermsActivity;

/**
 * Pads the terms page's toolbar by the status bar's height, so that its title stays clear of it.
 */
public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final UserTermsActivity activity;

    public WindowInsetsListener(UserTermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        view.setPadding(view.getPaddingLeft(), windowInsets.getSystemWindowInsetTop(), view.getPaddingRight(), view.getPaddingBottom());
        return windowInsets;
    }
}
