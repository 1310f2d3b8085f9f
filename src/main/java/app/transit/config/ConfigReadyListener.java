package app.transit.config;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.logging.Logger;

/**
 * Tells a settings listener that a fetch is over. A failed fetch leaves the values there were, so
 * the listener is told either way.
 */
public final class ConfigReadyListener implements OnCompleteListener<Boolean> {
    public final AppPreferences.Listener listener;

    public ConfigReadyListener(AppPreferences.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(@NonNull Task<Boolean> task) {
        Logger.debug(AppPreferences.TAG, "settings ready, fetch successful " + task.isSuccessful());
        listener.refresh();
    }
}
