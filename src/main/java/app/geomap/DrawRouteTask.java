package app.geomap;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONException;

import app.journey.RouteDetails;
import app.logging.Logger;
import app.network.RouteModel;
import app.route.Destination;
import app.viewmodel.MainController;
import common.mapping.StateMapping;

/**
 * Draws a route over the network: each leg's line, a circle at each change, and a pin at each
 * end, or, for an end chosen for a place of interest, the place's marker and pin, its walk to its
 * station and a circle there. Run in the background, it hands the drawing to the main thread,
 * behind the clean-up that showRoute posted there first.
 */
public class DrawRouteTask implements Runnable {
    public static final String TAG = DrawRouteTask.class.getSimpleName();

    public final GeoMapFragment fragment;
    public final RouteDetails route;

    public DrawRouteTask(GeoMapFragment fragment, RouteDetails route) {
        this.fragment = fragment;
        this.route = route;
    }

    @Override
    public void run() {
        fragment.handler.post(this::draw);
    }

    public void draw() {
        if (fragment.getActivity() == null) {
            return;
        }
        RouteModel network = fragment.routeViewModel.getNetwork().getValue();
        MainController.EndPoints ends = fragment.routeViewModel.getEndPoints().getValue();
        int count = route.getLegCount();
        try {
            LatLngBounds.Builder bounds = new LatLngBounds.Builder();
            for (int i = 0; i < count; i++) {
                fragment.drawRouteLegs(route.getLegs().getJSONObject(i), i, bounds, true);
            }
            for (int i = 0; i + 1 < count; i++) {
                int kind = isWalk(route.getLeg(i)) ? StateMapping.PIN_CHANGE_WALKFROM
                        : isWalk(route.getLeg(i + 1)) ? StateMapping.PIN_CHANGE_WALKTO : StateMapping.PIN_CHANGE;
                fragment.addRouteCircleMarker(position(network, route.getLeg(i).getEndCode()), kind, null);
            }
            markEnd(network, ends.from, route.getLeg(0).getStartCode(), isWalk(route.getLeg(0)),
                    StateMapping.PIN_START, StateMapping.PIN_START_WALKTO);
            markEnd(network, ends.to, route.getLeg(count - 1).getEndCode(), isWalk(route.getLeg(count - 1)),
                    StateMapping.PIN_END, StateMapping.PIN_END_WALKFROM);
            fragment.unselectRouteClusters(route.json);
        } catch (JSONException e) {
            Logger.error(TAG, "route not drawn", e);
        }
    }

    /**
     * A pin on the end's station, or, when the end was chosen for a place, the walk from the
     * place, the place's marker and pin, and a circle on its station.
     */
    public void markEnd(RouteModel network, Destination end, String code, boolean walk, int pin, int walkPin) {
        if (end != null && end.poi != null) {
            fragment.drawPoiRoute(end.poi);
            fragment.drawPoiMarker(end.poi, pin, walkPin);
        } else {
            fragment.addRoutePinMarker(position(network, code), walk ? walkPin : pin, code);
        }
    }

    public static boolean isWalk(RouteDetails.Leg leg) {
        return "WALK".equals(leg.getServiceCode());
    }

    public static LatLng position(RouteModel network, String code) {
        RouteModel.Station station = network.getStation(code);
        return new LatLng(station.latitude, station.longitude);
    }
}
