package app.geomap;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

import app.logging.Logger;
import app.network.RouteModel;
import app.route.Destination;
import app.viewmodel.MainController;
import common.mapping.StateMapping;

/**
 * Draws the whole network: a line in its line's colour for each link, and a dot and a name for
 * each station; a station on more than one line (variants counted with their base line) is an
 * interchange. The lines and icons are made here, in the background; the map gets them on the main
 * thread, with the selection over them: the route when both ends are set, else a circle on the
 * one end chosen.
 */
public class DrawNetworkTask implements Runnable {
    public static final String TAG = DrawNetworkTask.class.getSimpleName();
    public static final float LINE_WIDTH = 10;

    public final GeoMapFragment fragment;

    public DrawNetworkTask(GeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        RouteModel network = fragment.routeViewModel.getNetwork().getValue();
        Context context = fragment.getContext();
        if (network == null || context == null) {
            return;
        }
        ArrayList<PolylineOptions> lines = new ArrayList<>();
        ArrayList<MarkerOptions> markers = new ArrayList<>();
        ArrayList<JSONObject> tags = new ArrayList<>();
        HashMap<String, HashSet<String>> linesAt = new HashMap<>();
        try {
            for (RouteModel.Link link : network.links) {
                RouteModel.Station from = network.stations[link.fromIndex];
                RouteModel.Station to = network.stations[link.toIndex];
                RouteModel.RouteLine line = network.getService(link.line);
                String colour = line.json.optString("line_background_color");
                lines.add(new PolylineOptions().color(Color.parseColor(colour)).width(LINE_WIDTH).zIndex(1)
                        .add(new LatLng(from.latitude, from.longitude), new LatLng(to.latitude, to.longitude)));
                tags.add(new JSONObject().put("id", link.line + ":" + from.code + "-" + to.code).put("route", false).put("servicecolour", colour));
                String family = line.getBaseService().isEmpty() ? line.code : line.getBaseService();
                linesAt.computeIfAbsent(from.code, code -> new HashSet<>()).add(family);
                linesAt.computeIfAbsent(to.code, code -> new HashSet<>()).add(family);
            }
            for (RouteModel.Station station : network.stations) {
                boolean interchange = linesAt.containsKey(station.code) && linesAt.get(station.code).size() > 1;
                LatLng position = new LatLng(station.latitude, station.longitude);
                markers.add(new MarkerOptions().position(position).anchor(0.5f, 0.5f).zIndex(3)
                        .icon(fragment.markerIconFactory.stationIcon(context, interchange, StateMapping.selectionState(1), fragment)));
                tags.add(new JSONObject().put("type", "STATION").put("id", station.code).put("cluster", station.code)
                        .put("selectedstate", 1).put("interchange", interchange));
                markers.add(new MarkerOptions().position(position).anchor(0f, 0.5f).zIndex(3)
                        .icon(fragment.markerIconFactory.titleIcon(station.getName(), false, fragment)));
                tags.add(new JSONObject().put("type", "TITLE").put("id", station.code).put("cluster", station.code)
                        .put("title_text", station.getName()));
            }
        } catch (JSONException e) {
            Logger.error(TAG, "network not drawn", e);
            return;
        }
        fragment.handler.post(() -> draw(network, lines, markers, tags));
    }

    /** On the main thread: the lines, then the markers, then the selection. */
    public void draw(RouteModel network, ArrayList<PolylineOptions> lines, ArrayList<MarkerOptions> markers, ArrayList<JSONObject> tags) {
        for (int i = 0; i < lines.size(); i++) {
            Polyline polyline = fragment.googleMap.addPolyline(lines.get(i));
            polyline.setTag(tags.get(i));
            fragment.polylines.add(polyline);
        }
        for (int i = 0; i < markers.size(); i++) {
            fragment.addTaggedMarker(markers.get(i), tags.get(lines.size() + i));
        }
        MainController.EndPoints ends = fragment.routeViewModel.getEndPoints().getValue();
        if (ends.from != null && ends.to != null) {
            fragment.showRoute(fragment.routeViewModel.getRoute().getValue());
        } else {
            markEnd(network, ends.from, StateMapping.PIN_START);
            markEnd(network, ends.to, StateMapping.PIN_END);
        }
    }

    /** A circle on a chosen end's station; tapping it clears that end. */
    public void markEnd(RouteModel network, Destination end, int kind) {
        RouteModel.Station station = end == null ? null : network.getStation(end.stationId);
        if (station != null && fragment.getActivity() != null) {
            fragment.addRouteCircleMarker(new LatLng(station.latitude, station.longitude), kind, station.code);
        }
    }
}
