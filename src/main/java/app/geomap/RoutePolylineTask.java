package app.geomap;

import com.google.android.gms.maps.model.Polyline;

/**
 * Takes the previous route's lines off the map before a new route is drawn; the network's lines
 * stay.
 */
public class RoutePolylineTask implements Runnable {
    public final GeoMapFragment fragment;

    public RoutePolylineTask(GeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        for (Polyline polyline : fragment.polylines) {
            if (fragment.getPolylineJson(polyline).optBoolean("route", false)) {
                polyline.remove();
                fragment.polylines.remove(polyline);
            }
        }
    }
}
