package app.geomap;

import androidx.lifecycle.Observer;

import app.tooltip.TooltipManager;
import app.viewmodel.MainController;

/**
 * Redraws the selected ends on the map when the selection changes, and records for the map tips
 * that both ends were picked. On the geographic map the buttons are refreshed, and a selection
 * short of two ends is redrawn with the network, which takes any earlier route off the map.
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
        if (endPoints.from != null && endPoints.to != null) {
            TooltipManager.getInstance().preferences.edit().putBoolean("two_stations_selected", true).apply();
        }
        if (fragment != null) {
            fragment.onFromOrTwoChanged();
            // A change while the map is on screen may bring a map tip. The first value, delivered
            // as the map starts, is left to the map's showing.
            if (fragment.isResumed()) {
                fragment.requireView().post(new MapTooltipCheck(fragment));
            }
            return;
        }
        MapButtonHelper.refreshButtons(geoFragment);
        if (geoFragment.googleMap != null && (endPoints.from == null || endPoints.to == null)) {
            geoFragment.showAllNetworkRoutes();
        }
    }
}
