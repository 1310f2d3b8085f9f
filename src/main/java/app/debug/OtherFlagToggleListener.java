package app.debug;

import android.view.View;

public final class OtherFlagToggleListener implements View.OnClickListener {
   public final DebugFragment settings;

   public OtherFlagToggleListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      DebugFragment settings = this.settings;
      // Flips showViewModel, then rebuilds the debug menu so the new state takes effect.
      settings.showViewModel = settings.showViewModel ^ true;
      settings.populateDebugMenu();
   }
}
