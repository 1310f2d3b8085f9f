package app.geomap;

import androidx.lifecycle.Observer;

import app.viewmodel.MainController;

/**
 * Redraws the selected ends on the map when the selection changes. On the geographic map the
 * buttons are refreshed, and a selection short of two ends is redrawn with the network, which
 * takes any earlier route off the map.
 */
public class EndPointsObserver implements Observer<MainController.EndPoints> {
    public final MapFragment fragment;
    public final GeoMapFragment geoFragment;

    public EndPointsObserver(MapFragment fragment) {
        this.fragment = fragment;
        this.geoFragment = null;
    }

    public EndPointsObserver(GeoMapFragment geoFragment) {
        this.fragment = null;
        this.geoFragment = geoFragment;
    }

    @Override
    public void onChanged(MainController.EndPoints endPoints) {
        if (fragment != null) {
            fragment.onFromOrTwoChanged();
            return;
        }
        MapButtonHelper.refreshButtons(geoFragment);
        if (geoFragment.googleMap != null && (endPoints.from == null || endPoints.to == null)) {
            geoFragment.showAllNetworkRoutes();
        }
    }
}
