/*
 * Flips the extra debug flag with one shared instance.
 */
package app.debug;

import android.view.View;

import app.FeatureFlags;

public final class ExtraDebugFlagToggleListener implements View.OnClickListener {

    public static final ExtraDebugFlagToggleListener INSTANCE = new ExtraDebugFlagToggleListener();

    @Override
    public void onClick(View v) {
        // Only the static flag changes. Unlike FlagToggleListener, this does not repopulate the
        // debug menu.
        FeatureFlags.extraDebugFlag = !FeatureFlags.extraDebugFlag;
    }
}
