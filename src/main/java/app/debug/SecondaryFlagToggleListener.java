package app.debug;

import android.view.View;

public final class SecondaryFlagToggleListener implements View.OnClickListener {
   public final DebugFragment settings;

   public SecondaryFlagToggleListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      DebugFragment settings = this.settings;
      // Flips showBackStack, then rebuilds the debug menu so the new state takes effect.
      settings.showBackStack = settings.showBackStack ^ true;
      settings.populateDebugMenu();
   }
}
