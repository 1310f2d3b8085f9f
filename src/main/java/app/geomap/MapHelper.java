package app.geomap;

/**
 * The geographic map's helper slot: GeoMapFragment declares one but nothing sets or reads it yet.
 */
public class MapHelper {
}
