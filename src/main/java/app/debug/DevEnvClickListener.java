/*
 * Sends device info while the global environment is switched to DEV for the call, then restores
 * the previous environment and repopulates the debug menu.
 */
package app.debug;

import android.view.View;

import java.util.Objects;

import app.config.EnvironmentConfig;
import app.config.EnvironmentSwitcher;

public final class DevEnvClickListener implements View.OnClickListener {
   public final DebugFragment settings;

   public DevEnvClickListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      DebugFragment settings = this.settings;
      Objects.requireNonNull(settings);
      // Runs against the DEV environment, then restores the previous one
      EnvironmentConfig.Environment previous = EnvironmentConfig.environment;
      EnvironmentConfig.environment = EnvironmentConfig.Environment.DEV;
      new EnvironmentSwitcher().sendDeviceInfo(settings.getActivity(), settings.uiViewModel);
      // The restore runs right after sendDeviceInfo returns, so code running after this tap sees
      // the environment that was set before it.
      EnvironmentConfig.environment = previous;
      settings.populateDebugMenu();
   }
}
