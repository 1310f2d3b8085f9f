package app.geomap;

import com.google.android.gms.maps.model.Marker;

/**
 * Dims a marker that is not a station of the route being drawn; drawing the route makes the ones
 * at its stations opaque again.
 */
public class OffRouteMarkerTask implements Runnable {
    public final Marker marker;

    public OffRouteMarkerTask(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void run() {
        marker.setAlpha(0.3f);
    }
}
