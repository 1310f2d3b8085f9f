/*
 * Starts the app's share flow through ShareHelper, using the debug fragment's activity.
 */
package app.debug;

import android.view.View;

import app.geomap.ShareHelper;

public final class ShareAppClickListener implements View.OnClickListener {

    public final DebugFragment settingsFragment;

    public ShareAppClickListener(DebugFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        ShareHelper.share(settingsFragment.getActivity());
    }
}
