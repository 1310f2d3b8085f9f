package app.prefs;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Map;

import app.logging.Logger;
import app.transit.config.AppPreferences;

/**
 * A remote-config fetch is over: its values are logged when remote-config logging is on, and the
 * settings' listeners are told. A failed fetch leaves the values there were, so they are told
 * either way.
 */
public final class PrefsCompleteListener implements OnCompleteListener<Void> {
    public final AppPreferences preferences;

    public PrefsCompleteListener(AppPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (AppPreferences.logging) {
            for (Map.Entry<String, String> value : preferences.remoteConfig.getAll().entrySet()) {
                Logger.info(AppPreferences.TAG, value.getKey() + " = " + value.getValue());
            }
        }
        for (AppPreferences.Listener listener : new ArrayList<>(preferences.listeners)) {
            listener.refresh();
        }
    }
}
