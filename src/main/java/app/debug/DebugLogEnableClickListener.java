/*
 * Shared click listener that sets the global Logger.enabled flag; it only ever turns logging on,
 * never off.
 */
package app.debug;

import android.view.View;

import app.logging.Logger;

public final class DebugLogEnableClickListener implements View.OnClickListener {
   public static final DebugLogEnableClickListener instance = new DebugLogEnableClickListener();

   @Override
   public final void onClick(View view) {
      Logger.enabled = true;
   }
}
