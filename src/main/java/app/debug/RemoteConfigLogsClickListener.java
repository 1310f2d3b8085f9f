package app.debug;

import android.view.View;

import app.transit.config.AppPreferences;

/**
 * Switches the logging of the remote-config values that each fetch brings on or off.
 */
public final class RemoteConfigLogsClickListener implements View.OnClickListener {
    public static final RemoteConfigLogsClickListener instance = new RemoteConfigLogsClickListener();

    @Override
    public final void onClick(View view) {
        AppPreferences.logging = !AppPreferences.logging;
    }
}
