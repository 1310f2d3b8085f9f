package app.geomap;

import androidx.lifecycle.Observer;

import app.journey.RouteDetails;

/**
 * Draws a new route over the network once the map is ready; before that, the network drawing
 * brings the route along.
 */
public class RouteObserver implements Observer<RouteDetails> {
    public final GeoMapFragment fragment;

    public RouteObserver(GeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(RouteDetails route) {
        if (fragment.googleMap != null) {
            fragment.showRoute(route);
        }
    }
}
