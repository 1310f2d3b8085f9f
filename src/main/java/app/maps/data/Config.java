package app.maps.data;

/**
 * Map library settings, and the callback types that receive the POI and translation loads.
 */
public class Config {
    /** When set, the map library's logs also go to logcat. */
    public static boolean debugEnabled;

    /** Receives the POIs that PoiLoader reads. */
    public interface PoiCallback {
    }

    /** Receives the translations that TranslationLoader reads. */
    public interface TranslationCallback {
    }
}
