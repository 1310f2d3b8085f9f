/*
 * Switches the app to the PRD environment on click. It sets the shared static environment value,
 * reinitializes the app services with the fragment's activity, then redraws the debug menu.
 */
package app.debug;

import android.view.View;

import app.config.EnvironmentConfig;
import app.services.AppServices;

public final class ProdEnvListener implements View.OnClickListener {
    public final DebugFragment owner;

    public ProdEnvListener(DebugFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        EnvironmentConfig.environment = EnvironmentConfig.Environment.PRD;
        AppServices.getInstance().reinitialize(owner.getActivity());
        owner.populateDebugMenu();
    }
}
