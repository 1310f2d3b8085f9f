/*
 * Resets one station marker's icon from the interchange flag and selection state in its tag, sized
 * for the fragment's current zoom band.
 */
package app.geomap;

import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;

import common.mapping.StateMapping;

/**
 * Gives a station marker the icon for the state in its tag.
 */
public class RouteStationIconTask implements Runnable {
    public final GeoMapFragment fragment;
    public final Marker marker;
    public final JSONObject markerJson;

    public RouteStationIconTask(GeoMapFragment fragment, Marker marker, JSONObject markerJson) {
        this.fragment = fragment;
        this.marker = marker;
        this.markerJson = markerJson;
    }

    @Override
    public void run() {
        // A missing selectedstate reads as 0 and a missing interchange as false; no highlight
        // colour is passed, so the dot stays untinted.
        marker.setIcon(fragment.markerIconFactory.stationIcon(fragment.getContext(), markerJson.optBoolean("interchange"), StateMapping.selectionState(markerJson.optInt("selectedstate")), fragment));
    }
}
