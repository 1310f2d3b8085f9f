package app.geomap;

/**
 * Refreshes the map buttons when the route sheet opens or closes, as for the station sheet.
 */
public class RouteSheetStateObserver extends StationSheetStateObserver {

    public RouteSheetStateObserver(MapFragment fragment) {
        super(fragment);
    }

    public RouteSheetStateObserver(GeoMapFragment geoFragment) {
        super(geoFragment);
    }
}
