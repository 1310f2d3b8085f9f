/*
 * One listener serves both maps: each constructor sets one fragment field and nulls the other, and
 * onClick takes the view models from the one that is set, rewrites the ends from copyEndPoints
 * with the nearest station as origin, publishes them and lets MapButtonHelper react.
 */
package app.geomap;

import android.view.View;

import app.logging.Logger;
import app.route.Destination;
import app.viewmodel.AppViewModel;
import app.viewmodel.MainController;

/**
 * "Get here": a journey to the selected station from the station nearest the user, on either map.
 */
public class GetHereClickListener implements View.OnClickListener {
    public final MapFragment fragment;
    public final GeoMapFragment geoFragment;

    public GetHereClickListener(MapFragment fragment) {
        this.fragment = fragment;
        this.geoFragment = null;
    }

    public GetHereClickListener(GeoMapFragment geoFragment) {
        this.fragment = null;
        this.geoFragment = geoFragment;
    }

    @Override
    public void onClick(View view) {
        AppViewModel appViewModel = fragment != null ? fragment.appViewModel : geoFragment.appViewModel;
        MainController journey = fragment != null ? fragment.journeyViewModel : geoFragment.routeViewModel;
        String nearest = appViewModel.getNearestStation().getValue();
        MainController.EndPoints selection = journey.copyEndPoints();
        // The destination wins; with only an origin set, it becomes the destination, so from=A,
        // to=null, nearest=B gives from=B, to=A.
        Destination place = selection.to != null ? selection.to : selection.from;
        // Nothing changes when no end is chosen, no nearest station is known, or the user is
        // already at that station.
        if (place == null || nearest == null || nearest.isEmpty() || nearest.equals(place.stationId)) {
            Logger.debug(MapFragment.TAG, "get here: no nearest station [" + nearest + "]");
            return;
        }
        selection.to = place;
        selection.from = new Destination(nearest);
        journey.getEndPoints().setValue(selection);
        MapButtonHelper.onStationSelected((fragment != null ? fragment : geoFragment).getActivity(), journey, appViewModel);
    }
}
