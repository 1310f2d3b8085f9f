package app.geomap;

import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.journey.RouteDetails;
import app.logging.Logger;
import app.navigation.MainNavigator;
import app.route.Destination;
import app.services.AppServices;
import app.tooltip.TooltipManager;
import app.util.StringUtils;
import app.viewmodel.AppViewModel;
import app.viewmodel.MainController;
import uk.co.mxdata.munichmetro.R;

/**
 * Shows and places the map screens' buttons, and opens the panel that fits the selection.
 */
public final class MapButtonHelper {

    /** "Get here" is offered while exactly one station is selected. */
    public static void updateGetHereButton(Resources resources, AppViewModel appViewModel, MaterialCardView getHere, boolean geoMap) {
        Integer count = appViewModel.getSelectedStationCount().getValue();
        getHere.setVisibility(count != null && count == 1 ? View.VISIBLE : View.GONE);
    }

    /** "Go" is offered while there is a route between the two selected stations. */
    public static void updateGoButton(Resources resources, AppViewModel appViewModel, MainController mainController, MaterialCardView go, MaterialCardView getHere) {
        RouteDetails route = mainController.getRoute().getValue();
        go.setVisibility(route != null && route.isValid() ? View.VISIBLE : View.GONE);
    }

    /** The map switch button sits above the "Get here" card while that is shown. */
    public static void updateMapSwitchButton(Resources resources, AppViewModel appViewModel, FloatingActionButton mapSwitch, MaterialCardView getHere) {
        mapSwitch.setTranslationY(getHere.getVisibility() == View.VISIBLE
                ? -getHere.getHeight() - resources.getDimension(R.dimen.vertical_half_margin) : 0);
    }

    /** The geographic map's buttons, refreshed for the selection and the route. */
    public static void refreshButtons(GeoMapFragment map) {
        updateGetHereButton(map.getResources(), map.appViewModel, map.getHereCard, true);
        updateGoButton(map.getResources(), map.appViewModel, map.routeViewModel, map.goButtonCard, map.getHereCard);
        map.refreshMapPadding();
    }

    /**
     * After a station is tapped on the map, which the map tips count: with both ends the route
     * panel opens, with one end the station panel, and with none both close.
     */
    public static void onStationSelected(FragmentActivity activity, MainController mainController, AppViewModel appViewModel) {
        TooltipManager.getInstance().addToCount("map_tapped_count");
        MainNavigator navigator = (MainNavigator) AppServices.instance.navigator;
        boolean both = mainController.getFromStation() != null && mainController.getToStation() != null;
        boolean one = !both && (mainController.getFromStation() != null || mainController.getToStation() != null);
        appViewModel.getActiveFragment().setValue(both ? "route" : one ? "station" : null);
        setSheetState(navigator.stationSheet, appViewModel.getStationSheetState(),
                one ? BottomSheetBehavior.STATE_HALF_EXPANDED : BottomSheetBehavior.STATE_HIDDEN);
        setSheetState(navigator.routeSheet, appViewModel.getRouteSheetState(),
                both ? BottomSheetBehavior.STATE_HALF_EXPANDED : BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Makes the picked station the journey's next end, as a station tap on the map does, then opens
     * the panel that fits. The end is the one the selection mode names, any mode other than FROM
     * being handled as TO; picking the station already chosen for the other end clears that end
     * instead, so origin and destination never become the same station. In step-through the action
     * and selection are left unchanged, but the panels are still updated.
     */
    public static void selectStation(FragmentActivity activity, MainController mainController, AppViewModel appViewModel, Destination picked) {
        if (!StringUtils.isActiveFragment(appViewModel, "stepthrough")) {
            appViewModel.getAction().setValue(AppViewModel.Action.ACTION_SELECT);
            // Changes go into the copy and are published with setValue.
            MainController.EndPoints selection = mainController.copySelection();
            if (mainController.getSelectionMode().getValue() == MainController.Direction.FROM) {
                if (!picked.stationId.equals(selection.getToCode())) {
                    selection.from = picked;
                } else {
                    Logger.debug(MapFragment.TAG, "unselect to");
                    selection.to = null;
                }
            } else if (!picked.stationId.equals(selection.getFromCode())) {
                selection.to = picked;
            } else {
                Logger.debug(MapFragment.TAG, "unselect from");
                selection.from = null;
            }
            mainController.getSelection().setValue(selection);
        }
        onStationSelected(activity, mainController, appViewModel);
    }

    public static void setSheetState(BottomSheetBehavior sheet, MutableLiveData<Integer> published, int state) {
        sheet.setState(state);
        published.setValue(state);
    }
}
