/*
 * Resets tooltip state from the debug menu.
 */
package app.debug;

import android.view.View;

import app.tooltip.TooltipManager;
import app.logging.Logger;

public final class ResetAllClickListener implements View.OnClickListener {

    public final DebugFragment settingsFragment;

    public ResetAllClickListener(DebugFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        TooltipManager tooltipManager = TooltipManager.getInstance();
        Logger.debug(TooltipManager.TAG, "resetAll");
        // Removes every entry from the tooltip manager's stored preferences in one edit. The menu
        // is then repopulated so that it shows the reset state.
        tooltipManager.preferences.edit().clear().apply();
        settingsFragment.populateDebugMenu();
    }
}
