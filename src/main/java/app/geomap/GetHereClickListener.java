package app.geomap;

import android.view.View;

import app.logging.Logger;
import app.route.Destination;
import app.viewmodel.MainController;

/**
 * "Get here": a journey to the selected station from the station nearest the user.
 */
public class GetHereClickListener implements View.OnClickListener {
    public final MapFragment fragment;

    public GetHereClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String nearest = fragment.appViewModel.getNearestStation().getValue();
        MainController.EndPoints selection = fragment.journeyViewModel.copyEndPoints();
        Destination place = selection.to != null ? selection.to : selection.from;
        if (place == null || nearest == null || nearest.isEmpty() || nearest.equals(place.stationId)) {
            Logger.debug(MapFragment.TAG, "get here: no nearest station [" + nearest + "]");
            return;
        }
        selection.to = place;
        selection.from = new Destination(nearest);
        fragment.journeyViewModel.getEndPoints().setValue(selection);
        MapButtonHelper.onStationSelected(fragment.getActivity(), fragment.journeyViewModel, fragment.appViewModel);
    }
}
