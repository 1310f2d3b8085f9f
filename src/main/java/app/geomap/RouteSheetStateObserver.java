package app.geomap;

import androidx.lifecycle.Observer;

/**
 * Refreshes the map buttons when a bottom sheet opens or closes.
 */
public class RouteSheetStateObserver implements Observer<Integer> {
    public final MapFragment fragment;
    public final GeoMapFragment geoFragment;

    public RouteSheetStateObserver(MapFragment fragment) {
        this.fragment = fragment;
        this.geoFragment = null;
    }

    public RouteSheetStateObserver(GeoMapFragment geoFragment) {
        this.fragment = null;
        this.geoFragment = geoFragment;
    }

    @Override
    public void onChanged(Integer state) {
        if (geoFragment != null) {
            MapButtonHelper.refreshButtons(geoFragment);
            return;
        }
        MapButtonHelper.updateGetHereButton(fragment.getResources(), fragment.appViewModel, fragment.getHereCard, false);
        MapButtonHelper.updateGoButton(fragment.getResources(), fragment.appViewModel, fragment.journeyViewModel, fragment.goButtonCard, fragment.getHereCard);
        fragment.updateRouteButtons();
    }
}
