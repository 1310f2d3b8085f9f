package app.maps.data;

/**
 * The map bundles' side of an installation; UpdateManager does the work. Its tag marks the log
 * lines of a forced installation.
 */
public class BundleManager {
    public static final String TAG = BundleManager.class.getSimpleName();

    public static BundleManager instance;

    public static BundleManager getInstance() {
        if (instance == null) {
            instance = new BundleManager();
        }
        return instance;
    }
}
