package app.healthcheck;

import android.os.AsyncTask;

import com.google.firebase.FirebaseApp;

import java.io.IOException;

import app.config.EnvironmentConfig;
import app.logging.Logger;
import app.maps.data.AssetDownloader;

/**
 * Sends health-check requests to the current environment's server, in the background. The answer
 * is logged; a failure is listed among the errors.
 */
public class HealthcheckScheduler {
    public static HealthcheckScheduler instance;

    public static HealthcheckScheduler getInstance() {
        if (instance == null) {
            instance = new HealthcheckScheduler();
        }
        return instance;
    }

    public void sendRequest() {
        String url = EnvironmentConfig.getBaseUrl(FirebaseApp.getInstance().getApplicationContext()) + "healthcheck";
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                Logger.info(HealthcheckManager.TAG, "healthcheck " + new String(AssetDownloader.read(url), "UTF-8"));
            } catch (IOException e) {
                Logger.error(HealthcheckManager.TAG, "healthcheck failed: " + e, e);
            }
        });
    }
}
