package app.route;

import app.maps.data.MapMarker;

/**
 * One selected end of a journey: a station, the POI it was chosen for, and where its marker sits
 * on the schematic map once the map has located it.
 */
public class Destination {
    public String stationId;
    public PointOfInterest poi;
    public MapMarker location;

    public Destination(String stationId) {
        this.stationId = stationId;
    }
}
