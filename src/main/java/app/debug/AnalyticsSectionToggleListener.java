/*
 * Flips the fragment's showAnalytics flag on each tap and repopulates the debug menu, so the
 * analytics section appears or disappears.
 */
package app.debug;

import android.view.View;

public final class AnalyticsSectionToggleListener implements View.OnClickListener {
   public final DebugFragment settings;

   public AnalyticsSectionToggleListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      settings.showAnalytics = !settings.showAnalytics;
      settings.populateDebugMenu();
   }
}
