package app.debug;

import android.view.View;

import app.FeatureFlags;

/**
 * Stateless singleton that flips the global extra debug flag without rebuilding any menu.
 */
public final class FlagToggleClickListener2 implements View.OnClickListener {

    public static final FlagToggleClickListener2 INSTANCE = new FlagToggleClickListener2();

    @Override
    public void onClick(View v) {
        FeatureFlags.extraDebugFlag = !FeatureFlags.extraDebugFlag;
    }
}
