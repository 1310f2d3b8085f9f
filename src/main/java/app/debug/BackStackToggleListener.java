/*
 * Flips the fragment's showBackStack flag on each tap and repopulates the debug menu, so the
 * back-stack section appears or disappears.
 */
package app.debug;

import android.view.View;

public final class BackStackToggleListener implements View.OnClickListener {
   public final DebugFragment settings;

   public BackStackToggleListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      settings.showBackStack = !settings.showBackStack;
      settings.populateDebugMenu();
   }
}
