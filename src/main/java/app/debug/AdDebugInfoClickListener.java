/*
 * Shared stateless click listener that shows ad debug information through AdDebugHelper, whatever
 * view was tapped.
 */
package app.debug;

import android.view.View;

import app.help.AdDebugHelper;

public final class AdDebugInfoClickListener implements View.OnClickListener {
   public static final AdDebugInfoClickListener instance = new AdDebugInfoClickListener();

   @Override
   public final void onClick(View view) {
      AdDebugHelper.showDebugInfo();
   }
}
