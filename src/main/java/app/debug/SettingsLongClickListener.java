/*
 * Long-press handler that refreshes the debug fragment's content with true and returns true so no
 * click follows.
 */
package app.debug;

import android.view.View;

public final class SettingsLongClickListener implements View.OnLongClickListener {
   public final DebugFragment settings;

   public SettingsLongClickListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final boolean onLongClick(View view) {
      settings.refreshContent(true);
      return true;
   }
}
