package app.debug;

import android.view.View;

public final class ExtraFlagToggleListener implements View.OnClickListener {
   public final DebugFragment settings;

   public ExtraFlagToggleListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      DebugFragment settings = this.settings;
      // Flips showAnalytics, then rebuilds the debug menu so the new state takes effect.
      settings.showAnalytics = settings.showAnalytics ^ true;
      settings.populateDebugMenu();
   }
}
