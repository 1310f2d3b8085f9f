package app.debug;

import android.view.View;

public final class OtaDataToggleClickListener implements View.OnClickListener {
   public final DebugFragment settings;

   public OtaDataToggleClickListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      // Flips showOtaData, then rebuilds the debug menu so the new state takes effect.
      settings.showOtaData = !settings.showOtaData;
      settings.populateDebugMenu();
   }
}
