package app.geomap;

import androidx.lifecycle.Observer;

import com.google.android.gms.maps.CameraUpdateFactory;

import app.network.RouteModel;

/**
 * A network that arrives after the map is ready centres the map on it and is drawn; before that,
 * onMapReady does both.
 */
public class NetworkObserver implements Observer<RouteModel> {
    public final GeoMapFragment fragment;

    public NetworkObserver(GeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(RouteModel network) {
        if (network != null && fragment.googleMap != null) {
            fragment.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(fragment.computeCentre(), 13f));
            fragment.showAllNetworkRoutes();
        }
    }
}
