/*
 * Forces a remote-config refresh from the debug menu: the debug fragment is added to the
 * preferences listeners, then a fetch task is started and its outcome goes to completion and
 * failure listeners built with the preferences instance.
 */
package app.debug;

import android.view.View;

import java.util.Objects;

import app.transit.config.AppPreferences;
import app.prefs.PrefsCompleteListener;
import app.prefs.PrefsFailureListener;

public final class ForceSyncClickListener implements View.OnClickListener {
   public final DebugFragment settings;

   public ForceSyncClickListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      DebugFragment settings = this.settings;
      Objects.requireNonNull(settings);
      // Registering first means the fragment is already listed by the time the fetch finishes.
      AppPreferences.getInstance().listeners.add(settings);
      AppPreferences preferences = AppPreferences.getInstance();
      // Fetches the remote config with a 5 second minimum fetch interval
      e.i.d.a0.r.l fetchHandler = preferences.remoteConfig.g;
      fetchHandler.h.b().continueWithTask(fetchHandler.e_4, new e.i.d.a0.r.d_2(fetchHandler, 5L))
            .onSuccessTask(e.i.d.a0.a.a)
            .addOnCompleteListener(new PrefsCompleteListener(preferences))
            .addOnFailureListener(new PrefsFailureListener(preferences));
   }
}
