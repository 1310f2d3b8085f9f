/*
 * Switches the app to the DEV environment on click. It sets the shared static environment value,
 * reinitializes the app services with the fragment's activity, then redraws the debug menu.
 */
package app.debug;

import android.view.View;

import app.config.EnvironmentConfig;
import app.services.AppServices;

public final class DevEnvListener implements View.OnClickListener {
    public final DebugFragment owner;

    public DevEnvListener(DebugFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        EnvironmentConfig.environment = EnvironmentConfig.Environment.DEV;
        AppServices.getInstance().reinitialize(owner.getActivity());
        owner.populateDebugMenu();
    }
}
