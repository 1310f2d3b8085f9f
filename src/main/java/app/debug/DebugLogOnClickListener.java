/*
 * Shared click listener that sets the global Logger.verbose flag to true; later taps never clear
 * it.
 */
package app.debug;

import android.view.View;

import app.logging.Logger;

public final class DebugLogOnClickListener implements View.OnClickListener {
   public static final DebugLogOnClickListener instance = new DebugLogOnClickListener();

   @Override
   public final void onClick(View view) {
      Logger.verbose = true;
   }
}
