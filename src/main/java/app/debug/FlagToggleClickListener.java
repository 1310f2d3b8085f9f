package app.debug;

import android.view.View;

public final class FlagToggleClickListener implements View.OnClickListener {
   public final DebugFragment settings;

   public FlagToggleClickListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      DebugFragment settings = this.settings;
      // Flips showDeviceInfo, then rebuilds the debug menu so the new state shows at once.
      settings.showDeviceInfo = settings.showDeviceInfo ^ true;
      settings.populateDebugMenu();
   }
}
