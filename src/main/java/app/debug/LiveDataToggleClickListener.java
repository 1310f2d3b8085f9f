package app.debug;

import android.view.View;

import androidx.lifecycle.MutableLiveData;

public final class LiveDataToggleClickListener implements View.OnClickListener {
   public final DebugFragment settings;

   public LiveDataToggleClickListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      DebugFragment settings = this.settings;
      MutableLiveData<Boolean> debugOverlay = settings.uiViewModel.getDebugOverlay();
      boolean enabled;
      // Requires the overlay to hold a value, since a null would throw on unboxing; otherwise the
      // value is inverted.
      if(!((Boolean)settings.uiViewModel.getDebugOverlay().getValue()).booleanValue()) {
         enabled = true;
      } else {
         enabled = false;
      }

      debugOverlay.setValue(enabled);
   }
}
