/*
 * Toggles the UI view model's debug-overlay LiveData between true and false on each tap.
 */
package app.debug;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

public final class DebugOverlayToggleListener implements View.OnClickListener {
   public final DebugFragment settings;

   public DebugOverlayToggleListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      MutableLiveData<Boolean> debugOverlay = settings.uiViewModel.getDebugOverlay();
      boolean enabled;
      // Reads the current value and picks its opposite; setValue then notifies observers at once,
      // which LiveData allows only on the main thread.
      if(!settings.uiViewModel.getDebugOverlay().getValue()) {
         enabled = true;
      } else {
         enabled = false;
      }

      debugOverlay.setValue(enabled);
   }
}
