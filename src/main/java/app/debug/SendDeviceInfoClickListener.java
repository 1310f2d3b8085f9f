/*
 * Sends device info using the fragment's activity and UI view model under whichever environment is
 * currently set; unlike DevEnvClickListener it neither switches environments nor repopulates the
 * menu.
 */
package app.debug;

import android.view.View;

import java.util.Objects;

import app.config.EnvironmentSwitcher;

public final class SendDeviceInfoClickListener implements View.OnClickListener {
   public final DebugFragment settings;

   public SendDeviceInfoClickListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      DebugFragment settings = this.settings;
      Objects.requireNonNull(settings);
      new EnvironmentSwitcher().sendDeviceInfo(settings.getActivity(), settings.uiViewModel);
   }
}
