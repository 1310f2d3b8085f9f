/*
 * Sets the map view model's debug-info visibility to true and repopulates the menu; repeated taps
 * keep it true rather than toggling it.
 */
package app.debug;

import android.view.View;

public final class ShowDebugFlagClickListener implements View.OnClickListener {
   public final DebugFragment settings;

   public ShowDebugFlagClickListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      settings.mapViewModel.getDebugInfoVisible().setValue(true);
      settings.populateDebugMenu();
   }
}
