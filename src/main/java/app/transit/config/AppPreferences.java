package app.transit.config;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.LinkedHashSet;
import java.util.Set;

import app.logging.Logger;
import uk.co.mxdata.munichmetro.R;

/**
 * The app's remote settings, read through Firebase Remote Config. The app's own defaults come from
 * res/xml/remote_config_defaults.xml; a fetch brings the values set remotely.
 */
public class AppPreferences {
    public static final String TAG = AppPreferences.class.getSimpleName();

    public static AppPreferences instance;

    public final FirebaseRemoteConfig remoteConfig;
    /** Completes once the defaults are set and the first fetch is activated. */
    public final Task<Boolean> ready;
    /** Told when a fetch has come in (the debug screen's "Refresh Remote Config"). */
    public final Set<Listener> listeners = new LinkedHashSet<>();
    /** Each fetch that comes in logs the values in force (the debug screen's "Remote Config Logs Toggle"). */
    public static boolean logging;

    /** Something to tell when the settings may have changed. */
    public interface Listener {
        void refresh();
    }

    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    public static AppPreferences get() {
        return getInstance();
    }

    public AppPreferences() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        ready = remoteConfig.fetchAndActivate();
    }

    /** The setting's text, "" when it has none. */
    public String getString(String key) {
        return remoteConfig.getString(key);
    }

    public boolean getBoolean(String key) {
        return remoteConfig.getBoolean(key);
    }

    /** When the last fetch came in, in milliseconds since 1970; 0 before the first. */
    public long getLastFetchTime() {
        return remoteConfig.g.lastFetchTime;
    }

    public boolean isFeatureEnabled(String key) {
        boolean enabled = remoteConfig.getBoolean(key);
        Logger.debug(TAG, key + " enabled " + enabled);
        return enabled;
    }

    /** Runs the work on the main thread once the settings are ready. */
    public void runWhenReady(Runnable work) {
        ready.addOnCompleteListener(new ConfigReadyListener(work::run));
    }

    /** Tells the listener once the settings are ready: at once when they are already. */
    public void registerListener(Listener listener) {
        ready.addOnCompleteListener(new ConfigReadyListener(listener));
    }

    /** Fetches the settings again and tells the listener when they are in. */
    public void fetch(Listener listener) {
        remoteConfig.fetchAndActivate().addOnCompleteListener(new ConfigReadyListener(listener));
    }
}
