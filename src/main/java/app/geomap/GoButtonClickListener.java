/*
 * Each constructor sets one fragment field and nulls the other; onClick needs only the app view
 * model from the one that is set. It marks the route panel active, then has MapButtonHelper move
 * the navigator's route sheet, with its state value, to expanded.
 */
package app.geomap;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.navigation.MainNavigator;
import app.services.AppServices;
import app.viewmodel.AppViewModel;

/**
 * "Go": opens the route panel in full for the route between the selected stations, on either map.
 */
public class GoButtonClickListener implements View.OnClickListener {
    public final MapFragment fragment;
    public final GeoMapFragment geoFragment;

    public GoButtonClickListener(MapFragment fragment) {
        this.fragment = fragment;
        this.geoFragment = null;
    }

    public GoButtonClickListener(GeoMapFragment geoFragment) {
        this.fragment = null;
        this.geoFragment = geoFragment;
    }

    @Override
    public void onClick(View view) {
        AppViewModel appViewModel = fragment != null ? fragment.appViewModel : geoFragment.appViewModel;
        appViewModel.getActiveFragment().setValue("route");
        // The cast needs the services' navigator to be a MainNavigator with its routeSheet in
        // place.
        MapButtonHelper.setSheetState(((MainNavigator) AppServices.instance.navigator).routeSheet,
                appViewModel.getRouteSheetState(), BottomSheetBehavior.STATE_EXPANDED);
    }
}
