/*
 * Toggles the debug feature flag from the debug menu.
 */
package app.debug;

import android.view.View;

import app.FeatureFlags;

public final class FlagToggleListener implements View.OnClickListener {

    public final DebugFragment settingsFragment;

    public FlagToggleListener(DebugFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        FeatureFlags.debugFlag = !FeatureFlags.debugFlag;
        // The menu is rebuilt after the flip, so it reflects the new flag value.
        settingsFragment.populateDebugMenu();
    }
}
