/*
 * Receives messages that the map page's JavaScript sends through the WebView bridge and turns them
 * into changes on the map view and the app's view models. jsonHandler parses each message into an
 * event name and a data object and dispatches on the name. Most events read their fields on the
 * calling bridge thread, then post a Runnable to the main looper, where the view and view-model
 * updates are made. Most posted handlers reach the screen by casting the map view's action
 * listener to MapFragment and skip that work when no listener is set. The trace events run on the
 * bridge thread and share the fragment's traces collection, so a trace:stop finds only a trace
 * started under the same name.
 */
package app.maps.data;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.firebase.perf.metrics.Trace;
import com.melvovio.analytics.AnalyticsManager;
import com.melvovio.isubway.view.CircularImageView;
import com.melvovio.svg.library.MelvovioMapView;

import app.geomap.MapFragment;
import app.geomap.MapButtonHelper;
import app.logging.Logger;
import app.core.content.LocaleStore;
import app.journey.RouteDetails;
import app.route.Destination;
import app.tooltip.TooltipViewUtils;
import app.util.StringUtils;
import app.viewmodel.AppViewModel;
import app.viewmodel.MainController;

import e.i.d.g_2;
import e.i.d.y.c_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.mxdata.munichmetro.R;

/**
 * JS Bridge class for communication between the app and the map.
 */
public class MapJsBridge {
    public static final String LOG_TAG = MapJsBridge.class.getSimpleName();

    /**
     * Posted handlers cast this view's action listener to MapFragment, so whenever the listener is
     * non-null it must be a MapFragment.
     */
    public MelvovioMapView mapView;

    /**
     * Constructor.
     * @param view mapview to be used
     */
    public MapJsBridge(MelvovioMapView view) {
        this.mapView = view;
    }

    /**
     * Handle json message sent from JS.
     * @param json json to handle
     */
    @JavascriptInterface
    @SuppressWarnings("unused")
    public void jsonHandler(final String json) {
        // A null message is ignored, and malformed JSON is printed and dropped. A missing event
        // name reads as an empty string and reaches the default branch. Branches that read fields
        // expect the data object to be present.
        SvgLogger.debug(LOG_TAG, "receiveJson [" + json + "]");

        if (json != null) {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObj != null) {
                final String event = jsonObj.optString("event");
                SvgLogger.logJs("event received [" + event + "]");

                final JSONObject data = jsonObj.optJSONObject("data");
                switch (event) {
                    case "initialised": {
                        // A missing width or height reads as 0, which also makes the centre passed
                        // to MapInitRunnable 0 on that axis.
                        final int width = data.optInt("width");
                        final int height = data.optInt("height");

                        // Held in left, top, right, bottom order; without a bounds key all four
                        // stay 0.
                        final int[] bounds = new int[4];
                        if (data.has("bounds")) {
                            JSONObject boundsData = data.optJSONObject("bounds");
                            bounds[0] = boundsData.optInt("left");
                            bounds[1] = boundsData.optInt("top");
                            bounds[2] = boundsData.optInt("right");
                            bounds[3] = boundsData.optInt("bottom");
                        }

                        // Stored on the view before posting, so the main-thread runnable finds
                        // them when it computes the centre.
                        mapView.mapWidth = width;
                        mapView.mapHeight = height;
                        SvgLogger.logJs("init mapWidth[" + data.optInt("width")  + "] mapHeight[" + data.optInt("height") + "]");

                        // JavaScript interface calls arrive on a background thread, so the view
                        // work is posted to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                // map initialisation
                                MelvovioMapView view = mapView;
                                int left = bounds[0];
                                int top = bounds[1];
                                int right = bounds[2];
                                int bottom = bounds[3];
                                // MapInitRunnable takes the edges in top, bottom, left, right
                                // order, unlike the array, followed by the map centre found by
                                // integer halving. A 1001 by 600 map gives a centre of 500, 300.
                                view.post(new MapInitRunnable(view, top, bottom, left, right,
                                view.mapWidth / 2, view.mapHeight / 2));

                                // The listener is checked only to log completion; initialisation
                                // is posted whether or not a listener is set.
                                if (mapView.getActionListener() != null) {
                                    Logger.debug(MapFragment.TAG, "init complete");
                                }
                            }
                        });

                        break;
                    }
                    case "map:showRoute": {
                        final JSONObject bounds = data.optJSONObject("bounds");
                        final JSONArray clusters = data.optJSONArray("clusters");
                        SvgLogger.logJs("showRoute bounds[" + bounds + "]");
                        SvgLogger.logJs("showRoute clusters[" + clusters + "]");

                        // pass route info to map view
                        SvgLogger.debug(LOG_TAG, "clusters = " + clusters);
                        // Stored at once on the bridge thread, so the route info is in place well
                        // before the delayed runnable reads it back for interchange markers.
                        mapView.setRouteInfo(clusters);

                        // notify listener and fit bounds after a short delay
                        Handler handler = new Handler(Looper.getMainLooper());
                        // Runs 600 ms later on the main thread. The interchange work needs a
                        // listener, but the route's bounds are fitted even when none is set.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (mapView.getActionListener() != null) {
                                    MapFragment fragment = (MapFragment) mapView.getActionListener();
                                    Logger.info(MapFragment.TAG, "onRouteShown");
                                    // Each time a route is shown, the selection mode returns to
                                    // FROM.
                                    fragment.journeyViewModel.getSelectionMode().setValue(MainController.Direction.FROM);
                                    // The value is unboxed, so getInterchangesEnabled must hold a
                                    // non-null value here.
                                    if (fragment.journeyViewModel.getInterchangesEnabled().getValue()) {
                                        Logger.debug(MapFragment.TAG, "onRouteShown interchanges enabled");
                                        Logger.debug(MapFragment.TAG, "onRouteShown " + fragment.mapView.getRouteInfo());
                                        JSONArray routeInfo = fragment.mapView.getRouteInfo();
                                        RouteDetails route = fragment.journeyViewModel.getRoute().getValue();
                                        // Interchange markers need route info, a route, and at
                                        // least two legs. The loop visits every leg but the last
                                        // and uses that leg's code: with three legs, the codes of
                                        // legs 0 and 1 are looked up.
                                        if (routeInfo != null && route != null && route.getLegCount() > 1) {
                                            // The change icon is converted to one bitmap, which
                                            // every interchange marker of this route shares.
                                            Bitmap bitmap = CircularImageView.drawableToBitmap(fragment.getResources()
                                                    .getDrawable(R.drawable.icon_circle_change));
                                            for (int i = 0; i < route.getLegCount() - 1; i++) {
                                                String interchangeCode = route.getLeg(i).getCode();
                                                if (interchangeCode != null) {
                                                    MapMarker marker = new MapMarker();
                                                    // Every cluster is scanned, not just the first
                                                    // match. Each cluster with the leg's code and a
                                                    // coords object overwrites the marker's x and y
                                                    // before the marker is added.
                                                    for (int j = 0; j < routeInfo.length(); j++) {
                                                        JSONObject cluster = routeInfo.optJSONObject(j);
                                                        if (cluster != null && cluster.has("code")
                                                                && cluster.has("coords")
                                                                && cluster.optString("code").equals(interchangeCode)) {
                                                            JSONObject coords = cluster.optJSONObject("coords");
                                                            marker.x = coords.optInt("x");
                                                            marker.y = coords.optInt("y");
                                                            // optInt gives 0 for a missing x or y, and a marker
                                                            // with either coordinate at 0 is not added.
                                                            if (marker.x != 0 && marker.y != 0) {
                                                                Logger.info(MapFragment.TAG, "onRouteShown add interchange");
                                                                fragment.mapView.addInterchangeMarker(marker, bitmap);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // zoom to route
                                if (bounds != null) {
                                    final int top = bounds.optInt("top");
                                    final int bottom = bounds.optInt("bottom");
                                    final int left = bounds.optInt("left");
                                    final int right = bounds.optInt("right");

                                    // fit to route bounds
                                    mapView.fitToBounds(left, top, right, bottom);
                                }
                            }
                        }, 600L);

                        break;
                    }
                    case "map:clear": {
                        SvgLogger.logJs("mapclear");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                // Interchange markers are removed only when a listener is set; the
                                // active fragment is read only to log it.
                                if (mapView.getActionListener() != null) {
                                    MapFragment fragment = (MapFragment) mapView.getActionListener();
                                    Logger.info(MapFragment.TAG, "onMapCleared");
                                    Logger.debug(MapFragment.TAG, "onMapCleared active fragment = "
                                            + fragment.appViewModel.getActiveFragment().getValue());
                                    fragment.mapView.clearInterchangeMarkers();
                                }
                            }
                        });
                        break;
                    }
                    case "map:showLeg": {
                        final JSONObject bounds = data.optJSONObject("bounds");
                        // A missing leg index reads as 0.
                        final int leg = data.optInt("leg");
                        SvgLogger.logJs("showLeg legIndex[" + leg + "]");

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                if (mapView.getActionListener() != null) {
                                    // The leg index is only logged, and only when a listener is
                                    // set.
                                    StringUtils.logWithInt("onLegShown [", leg, "]", MapFragment.TAG);
                                }

                                // leg bounds are read but not applied to the map
                                if (bounds != null) {
                                    int top = bounds.optInt("top");
                                    int bottom = bounds.optInt("bottom");
                                    int left = bounds.optInt("left");
                                    int right = bounds.optInt("right");
                                }
                            }
                        });

                        break;
                    }
                    case "station:nearest": {
                        // When code is absent, optString gives an empty string rather than null,
                        // and that empty string is what gets set as the nearest station.
                        final String code = data.optString("code");
                        // post to main thread
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                if (mapView.getActionListener() != null) {
                                    MapFragment fragment = (MapFragment) mapView.getActionListener();
                                    if (code != null) {
                                        // The nearest station reaches the rest of the app only
                                        // through this app view model value.
                                        fragment.appViewModel.getNearestStation().setValue(code);
                                    }
                                }
                            }
                        });

                        break;
                    }
                    case "station:tap": {
                        final String code = data.optString("code");
                        // A tap is expected to carry a coords object; x and y read as 0 when
                        // missing from it.
                        JSONObject coords = data.optJSONObject("coords");
                        final int x = coords.optInt("x");
                        final int y = coords.optInt("y");
                        final String alignment = data.optString("alignment");

                        SvgLogger.logJs("station tap x[" + x + "] y[" + y + "]");

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                if (mapView.getActionListener() != null) {
                                    MapFragment fragment = (MapFragment) mapView.getActionListener();
                                    // Each of the three branches below stops this trace, so no
                                    // outcome leaves it running.
                                    Trace trace = c_2.b("stationTap");
                                    Logger.info(MapFragment.TAG, "station tapped " + code);
                                    Logger.debug(MapFragment.TAG, "station tapped " + code);
                                    Logger.debug(MapFragment.TAG, "active fragment = "
                                            + fragment.appViewModel.getActiveFragment().getValue());
                                    // While the search screen is active, map taps are ignored.
                                    if (StringUtils.isActiveFragment(fragment.appViewModel, "search")) {
                                        Logger.debug(MapFragment.TAG, "search is active, tap disabled");
                                        trace.stop();
                                    } else if (fragment.journeyViewModel.getRouteModel().getValue() != null
                                            && fragment.journeyViewModel.getRouteModel().getValue().getStation(code) != null) {
                                        // Reached only when the route model is loaded and knows
                                        // the code. The analytics event records the code together
                                        // with the network map type.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("identifier", code);
                                        bundle.putString("map_type", "network");
                                        AnalyticsManager.getInstance()
                                                .logEventToFirebase("MapView_Map_TapStation", bundle);
                                        // The last tapped station is recorded before
                                        // MapButtonHelper applies the selection.
                                        fragment.appViewModel.getLastSvgStation().setValue(code);
                                        // The tapped station, its marker where it was tapped.
                                        // name keeps the route model's spelling; localizedName
                                        // is that same name passed through LocaleStore.
                                        MapMarker marker = new MapMarker();
                                        marker.x = x;
                                        marker.y = y;
                                        marker.alignment = alignment;
                                        marker.name = fragment.journeyViewModel.getRouteModel().getValue()
                                                .getStation(code).getName();
                                        marker.localizedName = LocaleStore.getInstance().localize(
                                                fragment.journeyViewModel.getRouteModel().getValue()
                                                .getStation(code).getName());
                                        // The destination carries the marker, so the selection
                                        // keeps where on the map the station was tapped.
                                        Destination picked = new Destination(code);
                                        picked.location = marker;
                                        // In stepthrough the tap is still logged and the panels
                                        // still update, but the selection is left unchanged.
                                        MapButtonHelper.selectStation(fragment.getActivity(),
                                                fragment.journeyViewModel, fragment.appViewModel, picked);
                                        trace.stop();
                                    } else {
                                        Logger.warn(MapFragment.TAG, "station does not exist, ignore");
                                        trace.stop();
                                    }
                                }
                            }
                        });

                        break;
                    }
                    case "station:cleared": {
                        final String type = data.optString("type");
                        SvgLogger.logJs("station clear type[" + type + "]");

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                // Only the types from and to act: from calls
                                // onStationCleared(false), and to calls onStationCleared(true).
                                // Any other type, including a missing one that reads as empty, is
                                // ignored.
                                if (type != null && type.equals("from")) {
                                    if (mapView.getActionListener() != null) {
                                        ((MapFragment) mapView.getActionListener()).onStationCleared(false);
                                    }
                                } else if (type != null && type.equals("to")) {
                                    if (mapView.getActionListener() != null) {
                                        ((MapFragment) mapView.getActionListener()).onStationCleared(true);
                                    }
                                }
                            }
                        });

                        break;
                    }
                    case "station:locate": {
                        // Like a tap, this expects a coords object. Unlike the tap handler, it
                        // reads the station name without checking, so every marker path below
                        // expects a loaded route model that knows the code.
                        final String code = data.optString("code");
                        JSONObject coords = data.optJSONObject("coords");
                        final int x = coords.optInt("x");
                        final int y = coords.optInt("y");
                        final String alignment = data.optString("alignment");
                        SvgLogger.logJs("locate code[" + code + "] [" + x + "][" + y + "]");

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            public void run() {
                                if (mapView.getActionListener() != null) {
                                    MapFragment fragment = (MapFragment) mapView.getActionListener();
                                    Logger.debug(MapFragment.TAG,
                                            StringUtils.concatBuilder("station located ", code, " state [")
                                            .append(fragment.markerState).append("]").toString());
                                    // The marker state picks the work. FROM_MARKER_ONLY or
                                    // TO_MARKER_ONLY only draws a start or end marker. FROM or TO
                                    // attaches the marker to that end of the selection. Any other
                                    // state raises ACTION_LOCATE. The FROM/TO and other-state
                                    // paths then zoom or pan to the station.
                                    MapFragment.MarkerState state = fragment.markerState;
                                    if (state != MapFragment.MarkerState.FROM_MARKER_ONLY && state != MapFragment.MarkerState.TO_MARKER_ONLY) {
                                        if (state != MapFragment.MarkerState.FROM && state != MapFragment.MarkerState.TO) {
                                            // The locate action is handed to observers of the app
                                            // view model; no selection is changed here.
                                            fragment.appViewModel.getAction().setValue(AppViewModel.Action.ACTION_LOCATE);
                                        } else {
                                            // The copied selection is edited and then set back
                                            // through getSelection. An end that is null stays
                                            // without a location.
                                            MainController.EndPoints selection = fragment.journeyViewModel.copySelection();
                                            MapMarker marker = new MapMarker();
                                            marker.x = x;
                                            marker.y = y;
                                            marker.alignment = alignment;
                                            marker.name = fragment.journeyViewModel.getRouteModel().getValue()
                                                    .getStation(code).getName();
                                            marker.localizedName = LocaleStore.getInstance().localize(
                                                    fragment.journeyViewModel.getRouteModel().getValue()
                                                    .getStation(code).getName());
                                            MapFragment.MarkerState currentState = fragment.markerState;
                                            if (currentState == MapFragment.MarkerState.FROM) {
                                                Destination from = selection.from;
                                                if (from != null) {
                                                    from.location = marker;
                                                }
                                            } else if (currentState == MapFragment.MarkerState.TO) {
                                                Destination to = selection.to;
                                                if (to != null) {
                                                    to.location = marker;
                                                }
                                            }
                                            fragment.journeyViewModel.getSelection().setValue(selection);
                                        }
                                        Logger.debug(MapFragment.TAG,
                                                StringUtils.builderOf("onStationLocated [")
                                                .append(fragment.mapView.getMapZoomAtDeviceDensity()).append("] [")
                                                .append(fragment.mapView.getMapZoomLevel()).append("]").toString());
                                        // The view zooms in only when the current level is below
                                        // 3.4 times the screen density. At density 2.0 the limit
                                        // is 6.8, so level 5 animates a scale centred on the
                                        // station, while level 8 just pans there.
                                        if (fragment.mapView.getMapZoomLevel()
                                                < fragment.getResources().getDisplayMetrics().density * 3.4F) {
                                            // When stationZoomScale is 0, the map config's default
                                            // scale times the density is used instead; for
                                            // example, a default of 1.5 at density 2.0 gives 3.0.
                                            float scale = fragment.stationZoomScale;
                                            fragment.mapView.scaleToAnimated(scale == 0.0F
                                                    ? fragment.journeyViewModel.getRouteModel().getValue().mapConfig.getDefaultScale()
                                                    * fragment.getResources().getDisplayMetrics().density : scale, x, y);
                                        } else {
                                            fragment.mapView.panToPoint(x, y);
                                        }
                                    } else {
                                        MapMarker marker = new MapMarker();
                                        marker.x = x;
                                        marker.y = y;
                                        marker.alignment = alignment;
                                        marker.name = fragment.journeyViewModel.getRouteModel().getValue()
                                                .getStation(code).getName();
                                        marker.localizedName = LocaleStore.getInstance().localize(
                                                fragment.journeyViewModel.getRouteModel().getValue()
                                                .getStation(code).getName());
                                        // Only one of these two checks can hold, because this path
                                        // is reached only in the two marker-only states.
                                        if (fragment.markerState == MapFragment.MarkerState.FROM_MARKER_ONLY) {
                                            fragment.mapView.addFromMarker(marker,
                                                    CircularImageView.drawableToBitmap(fragment.getResources()
                                                    .getDrawable(R.drawable.icon_circle_start)));
                                        }
                                        if (fragment.markerState == MapFragment.MarkerState.TO_MARKER_ONLY) {
                                            fragment.mapView.addToMarker(marker,
                                                    CircularImageView.drawableToBitmap(fragment.getResources()
                                                    .getDrawable(R.drawable.icon_circle_end)));
                                        }
                                    }
                                }
                            }
                        });

                        break;
                    }
                    case "trace:start": {
                        // Handled directly on the bridge thread without posting. The attributes
                        // are built from the data object by TooltipViewUtils.toBundle.
                        final String traceName = data.optString("traceName");
                        showLog("start trace [" + traceName + "]");

                        // get attributes bundle from event data
                        Bundle attributes = TooltipViewUtils.toBundle(data);

                        // trigger performance monitoring trace
                        ActionTarget target = TooltipViewUtils.actionTarget;
                        // The static action target must be a MapFragment.FragmentTraceHandler.
                        // When the target is null, the event is dropped without any log.
                        if (target != null) {
                            MapFragment.FragmentTraceHandler traceHandler = (MapFragment.FragmentTraceHandler) target;
                            // A non-null flag decides whether monitoring is on; only when that
                            // flag is null does g_2.c().j() decide.
                            Boolean enabled = c_2.a().d;
                            if (enabled != null ? enabled.booleanValue() : g_2.c().j()) {
                                // Every attribute is copied as a string before the trace starts.
                                // The trace is then stored under its name so that a later
                                // trace:stop can find it.
                                Trace trace = Trace.c(traceName);
                                for (String key : attributes.keySet()) {
                                    trace.putAttribute(key, attributes.getString(key));
                                }
                                trace.start();
                                traceHandler.fragment.traces.put(traceName, trace);
                                Logger.debug(MapFragment.TAG,
                                        StringUtils.concatBuilder("onStartPerformanceTrace [", traceName, "] [")
                                        .append(attributes.toString()).append("]").toString());
                                // This break leaves the switch, so the disabled-monitoring log
                                // below runs only when monitoring is off.
                                break;
                            }
                            Logger.debug(MapFragment.TAG, "onStartPerformanceTrace monitoring disabled");
                        }
                        break;
                    }
                    case "trace:stop": {
                        final String traceName = data.optString("traceName");
                        showLog("end trace [" + traceName + "]");

                        // get attributes bundle from event data
                        Bundle attributes = TooltipViewUtils.toBundle(data);

                        // stop performance monitoring trace
                        ActionTarget target = TooltipViewUtils.actionTarget;
                        if (target != null) {
                            MapFragment.FragmentTraceHandler traceHandler = (MapFragment.FragmentTraceHandler) target;
                            // Uses the same enabled test as trace:start, so a trace started while
                            // monitoring was on is not stopped if monitoring has since been turned
                            // off.
                            Boolean enabled = c_2.a().d;
                            if (enabled != null ? enabled.booleanValue() : g_2.c().j()) {
                                // Attributes sent with the stop are added as well. The trace is
                                // removed once stopped, so a second stop with the same name logs
                                // not found.
                                Trace trace = traceHandler.fragment.traces.get(traceName);
                                if (trace != null) {
                                    for (String key : attributes.keySet()) {
                                        trace.putAttribute(key, attributes.getString(key));
                                    }
                                    trace.stop();
                                    traceHandler.fragment.traces.remove(traceName);
                                    Logger.debug(MapFragment.TAG,
                                            StringUtils.concatBuilder("onStopPerformanceTrace [", traceName, "] [")
                                            .append(attributes.toString()).append("]").toString());
                                    break;
                                }
                                StringUtils.logWithString("onStopPerformanceTrace [", traceName, "] not found", MapFragment.TAG);
                                break;
                            }
                            Logger.debug(MapFragment.TAG, "onStopPerformanceTrace monitoring disabled");
                        }
                        break;
                    }
                    case "debug": {
                        // Only a fixed line is logged; the debug payload itself is not read.
                        SvgLogger.logJs("debug message");

                        break;
                    }
                    default: {
                        // Reached for unknown names and for messages without an event field, which
                        // read as an empty string.
                        SvgLogger.error(LOG_TAG, "Unknown JS event ["+event+"] received");
                        SvgLogger.logJs("Unknown JS event ["+event+"] received");
                    }
                }
            }
        }
    }

    /**
     * Instruct the display of a simple toast for debugging.
     * @param message message to display in the toast
     */
    @JavascriptInterface
    public void showToast(String message) {
        // The toast uses the map view's context and the short duration.
        Toast.makeText(mapView.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Display a log of an activity.
     * @param message message to log
     */
    @JavascriptInterface
    public void showLog(String message) {
        // Wraps the message as logged[...] for SvgLogger.logJs. jsonHandler also routes its trace
        // start and end notes through this method.
        SvgLogger.logJs("logged[" + message + "]");
    }
}
