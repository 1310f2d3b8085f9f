package app.debug;

import android.view.View;

public final class NotificationsToggleClickListener implements View.OnClickListener {
   public final DebugFragment settings;

   public NotificationsToggleClickListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      // Flips showNotifications, then rebuilds the debug menu so the new state takes effect.
      settings.showNotifications = !settings.showNotifications;
      settings.populateDebugMenu();
   }
}
