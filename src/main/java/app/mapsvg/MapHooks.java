package app.mapsvg;

import app.mapkit.MapEventCallback;

/**
 * Holds the map screen's event hook.
 */
public class MapHooks {
    public static MapEventCallback callback;
}
