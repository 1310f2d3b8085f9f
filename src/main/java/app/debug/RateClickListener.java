/*
 * Builds a Play Store web address from the running app's package name and starts a view intent for
 * it from the About fragment's activity.
 */
package app.debug;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Opens the app's store page, where the user rates it.
 */
public final class RateClickListener implements View.OnClickListener {
    public final AboutFragment fragment;

    public RateClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = fragment.getActivity();
        // The package name is read at run time, so the address follows whichever package is
        // installed.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
    }
}
