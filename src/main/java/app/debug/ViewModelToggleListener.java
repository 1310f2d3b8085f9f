/*
 * Flips the fragment's showViewModel flag on each tap and repopulates the debug menu, so the
 * view-model section appears or disappears.
 */
package app.debug;

import android.view.View;

public final class ViewModelToggleListener implements View.OnClickListener {
   public final DebugFragment settings;

   public ViewModelToggleListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      settings.showViewModel = !settings.showViewModel;
      settings.populateDebugMenu();
   }
}
