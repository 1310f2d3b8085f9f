package app.mapkit;

/**
 * Hook the map screen registers in MapHooks for map events.
 */
public interface MapEventCallback {
}
