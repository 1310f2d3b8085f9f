package app.geomap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;

import common.mapping.StateMapping;

/**
 * Follows the camera's zoom: when it crosses into another zoom band, the station markers get
 * icons sized for the band, and the station names show only in the nearer bands.
 */
public class CameraMoveListener implements GoogleMap.OnCameraMoveListener {
    public final GeoMapFragment fragment;
    public final GoogleMap map;

    public CameraMoveListener(GeoMapFragment fragment, GoogleMap map) {
        this.fragment = fragment;
        this.map = map;
    }

    @Override
    public void onCameraMove() {
        GeoMapFragment.ZoomLevel band = bandOf(map.getCameraPosition().zoom);
        if (band == fragment.zoomLevel) {
            return;
        }
        fragment.zoomLevel = band;
        for (Marker marker : fragment.markers) {
            JSONObject tag = fragment.getMarkerJson(marker);
            if (tag.optString("type").equals("STATION")) {
                marker.setIcon(fragment.markerIconFactory.stationIcon(fragment.getContext(), tag.optBoolean("interchange"), StateMapping.selectionState(tag.optInt("selectedstate")), fragment));
            } else if (tag.optString("type").equals("TITLE")) {
                marker.setVisible(MarkerIconFactory.showsTitles(band));
            }
        }
    }

    /** The band whose range holds the zoom; each band runs from its minimum up to its maximum. */
    public static GeoMapFragment.ZoomLevel bandOf(float zoom) {
        for (GeoMapFragment.ZoomLevel band : GeoMapFragment.ZoomLevel.values()) {
            if (zoom < band.maxZoom) {
                return band;
            }
        }
        return GeoMapFragment.ZoomLevel.NEAR;
    }
}
