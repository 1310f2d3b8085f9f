package app.healthcheck;

/**
 * The server health check (SPS); its results are logged under this tag.
 */
public class HealthcheckManager {
    public static final String TAG = HealthcheckManager.class.getSimpleName();

    public static HealthcheckManager instance;

    public static HealthcheckManager getInstance() {
        if (instance == null) {
            instance = new HealthcheckManager();
        }
        return instance;
    }
}
