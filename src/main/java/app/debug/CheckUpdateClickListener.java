/*
 * Starts an update check, using the debug fragment's activity.
 */
package app.debug;

import android.view.View;

import app.maps.data.UpdateManager;

public final class CheckUpdateClickListener implements View.OnClickListener {

    public final DebugFragment settingsFragment;

    public CheckUpdateClickListener(DebugFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment must be attached, because its activity is passed to UpdateManager.
        UpdateManager.getInstance().checkForUpdates(settingsFragment.getActivity());
    }
}
