package app.maps.data;

/**
 * A marker on the schematic map: its point in map coordinates, the side its label sits on, and
 * the station name with its translation.
 */
public class MapMarker {
    public int x;
    public int y;
    public String alignment;
    public String name;
    public String localizedName;
}
