package app.prefs;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import app.logging.Logger;
import app.transit.config.AppPreferences;

/**
 * A remote-config fetch failed: the error is logged (and listed on the debug screen).
 */
public final class PrefsFailureListener implements OnFailureListener {
    public final AppPreferences preferences;

    public PrefsFailureListener(AppPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Logger.error(AppPreferences.TAG, "remote config fetch failed", e);
    }
}
