/*
 * Flips the process-wide FeatureFlags.proDevMode static on each tap and repopulates the debug
 * menu; the flag is shared by all code, not held by the fragment.
 */
package app.debug;

import android.view.View;

import java.util.Objects;

import app.FeatureFlags;

public final class ProDevFlagToggleListener implements View.OnClickListener {
   public final DebugFragment settings;

   public ProDevFlagToggleListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      Objects.requireNonNull(this.settings);
      FeatureFlags.proDevMode = !FeatureFlags.proDevMode;
      this.settings.populateDebugMenu();
   }
}
