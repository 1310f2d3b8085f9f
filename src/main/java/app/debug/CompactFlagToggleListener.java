package app.debug;

import android.view.View;

public final class CompactFlagToggleListener implements View.OnClickListener {
   public final DebugFragment settings;

   public CompactFlagToggleListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      DebugFragment settings = this.settings;
      // Flips showPurchases, then rebuilds the debug menu so the new state takes effect.
      settings.showPurchases = settings.showPurchases ^ true;
      settings.populateDebugMenu();
   }
}
