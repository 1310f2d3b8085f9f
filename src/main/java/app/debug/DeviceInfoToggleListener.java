/*
 * Flips the fragment's showDeviceInfo flag on each tap and repopulates the debug menu, so the
 * device-info section appears or disappears.
 */
package app.debug;

import android.view.View;

public final class DeviceInfoToggleListener implements View.OnClickListener {
   public final DebugFragment settings;

   public DeviceInfoToggleListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      settings.showDeviceInfo = !settings.showDeviceInfo;
      settings.populateDebugMenu();
   }
}
