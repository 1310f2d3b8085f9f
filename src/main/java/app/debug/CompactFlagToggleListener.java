/*
 * Flips the fragment's showPurchases flag on each tap and repopulates the debug menu, so that
 * section is shown or hidden.
 */
package app.debug;

import android.view.View;

public final class CompactFlagToggleListener implements View.OnClickListener {
   public final DebugFragment settings;

   public CompactFlagToggleListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      settings.showPurchases = !settings.showPurchases;
      settings.populateDebugMenu();
   }
}
