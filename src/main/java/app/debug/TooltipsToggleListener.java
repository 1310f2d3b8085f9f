package app.debug;

import android.view.View;

/**
 * Toggles whether the debug menu shows tooltips.
 */
public final class TooltipsToggleListener implements View.OnClickListener {

    public final DebugFragment settingsFragment;

    public TooltipsToggleListener(DebugFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        settingsFragment.showTooltips = !settingsFragment.showTooltips;
        // The fragment's flag is flipped first, so the rebuilt menu sees the new value.
        settingsFragment.populateDebugMenu();
    }
}
