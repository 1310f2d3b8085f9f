package app.geomap;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.navigation.MainNavigator;
import app.services.AppServices;

/**
 * "Go": opens the route panel in full for the route between the selected stations.
 */
public class GoButtonClickListener implements View.OnClickListener {
    public final MapFragment fragment;

    public GoButtonClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.appViewModel.getActiveFragment().setValue("route");
        MapButtonHelper.setSheetState(((MainNavigator) AppServices.instance.navigator).routeSheet,
                fragment.appViewModel.getRouteSheetState(), BottomSheetBehavior.STATE_EXPANDED);
    }
}
