/*
 * Keeps an SVG map view in step with the activity's shared view models. onCreateView loads the map
 * with this fragment as its listener and registers observers, and each observer's changes drive
 * what the map draws. showRoute turns RouteDetails into a JSON list of legs, each a service plus
 * the cluster codes it passes, and hands it to the map. highlightRouteLeg pans along one leg when
 * the step-through leg index moves by one. onFromOrTwoChanged redraws the from and to markers from
 * the cluster state. markerState is set just before each locateStation call to record why the
 * station is being located, and panScale carries the step-through zoom from onMapScrolled into
 * highlightRouteLeg.
 */
package app.geomap;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.melvovio.analytics.AnalyticsManager;
import com.melvovio.isubway.view.CircularImageView;
import com.melvovio.svg.library.MelvovioMapView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.WindowUtils;
import app.journey.RouteDetails;
import app.route.Destination;
import app.logging.Logger;
import app.navigation.MainNavigator;
import app.mapkit.MapEventCallback;
import app.maps.data.ActionTarget;
import app.mapsvg.MapHooks;
import app.network.RouteModel;
import app.route.RouteDataViewModel;
import app.services.AppServices;
import app.viewmodel.MainController;
import app.viewmodel.AppViewModel;
import uk.co.mxdata.munichmetro.R;

public class MapFragment extends Fragment implements MelvovioMapView.MapLoadListener, MelvovioMapView.ActionListener, MelvovioMapView.InteractionListener {
    public static final String TAG = MapFragment.class.getSimpleName();
    public MelvovioMapView mapView;

    public MainController journeyViewModel;

    public AppViewModel appViewModel;

    public FloatingActionButton mapSwitchButton;

    public MaterialCardView getHereCard;
    public MaterialCardView goButtonCard;
    public TextView getHereTimeText;

    /**
     * Starts as NONE and is set to a new state right before each locateStation call in this class.
     */
    public MarkerState markerState = MarkerState.NONE;

    /**
     * Zero means "no user choice": highlightRouteLeg then uses the network settings' pan scale
     * times the display density. onMapScrolled sets it in step-through mode, and the same-leg
     * branch of highlightRouteLeg resets it to zero when both leg indices are 0.
     */
    public float panScale = 0.0f;

    /**
     * FROM and TO mark an endpoint located because it has no location yet; PAN marks a plain
     * station locate; the two MARKER_ONLY values mark showRoute moving an endpoint to the route's
     * real first or last cluster.
     */
    public enum MarkerState {
        NONE,
        FROM,
        TO,
        PAN,
        FROM_MARKER_ONLY,
        TO_MARKER_ONLY
    }

    /**
     * The zoom a located station is shown at; 0 means the map config's default scale times the
     * display density.
     */
    public float stationZoomScale;

    /**
     * Receives the performance traces the map page starts and stops, and keeps them in the
     * fragment's traces.
     */
    public static class FragmentTraceHandler implements ActionTarget {
        /**
         * Fragment the handler belongs to, fixed at construction.
         */
        public final MapFragment fragment;

        public FragmentTraceHandler(MapFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Its legs array is indexed by the step-through leg index in highlightRouteLeg.
     */
    public RouteDataViewModel routeData;

    public HashMap<String, Trace> traces = new HashMap<>();
    /**
     * Created and started in onCreateView only when a FirebasePerformance instance exists, so it
     * can stay null.
     */
    public Trace mapLoadTrace;
    public ImageView statusBarFade;

    @Override
    @SuppressLint("RestrictedApi")
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        Logger.debug(TAG, "onCreateView");

        // Skipping the trace when no instance is available leaves mapLoadTrace null rather than
        // failing view creation.
        if (FirebasePerformance.getInstance() != null) {
            mapLoadTrace = FirebasePerformance.getInstance().newTrace("map_load_trace");
            mapLoadTrace.start();
        }

        // The activity is the ViewModelProvider owner, so these are the same instances other
        // fragments of the activity obtain, and changes made here reach them.
        this.appViewModel = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(AppViewModel.class);
        this.journeyViewModel = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(MainController.class);
        this.routeData = new ViewModelProvider(getActivity()).get(RouteDataViewModel.class);

        statusBarFade = rootView.findViewById(R.id.map_status_bar_fade);
        mapView = rootView.findViewById(R.id.map_view);

        // The map cache is cleared only on a fresh start; when restoring, the cache is kept and
        // the map state written by onSaveInstanceState stays usable.
        if (savedInstanceState == null) {
            mapView.clearCache(true);
        }

        // The map is loaded with this fragment as MapLoadListener before the action and
        // interaction listeners are attached.
        mapView.loadMap(this);
        mapView.setActionListener(this);
        mapView.setInteractionListener(this);
        // MapHooks.callback is static, so each onCreateView replaces whatever callback any earlier
        // instance installed with one that overrides nothing.
        MapHooks.callback = new MapEventCallback() {
        };

        mapSwitchButton = rootView.findViewById(R.id.map_switch_button);
        mapSwitchButton.setOnClickListener(new MapSwitchClickListener(this));

        getHereTimeText = rootView.findViewById(R.id.get_here_button_time);
        // The time label starts hidden; MapButtonHelper updates the get-here card later.
        getHereTimeText.setVisibility(View.GONE);

        getHereCard = rootView.findViewById(R.id.get_here_button_layout);
        getHereCard.setOnClickListener(new GetHereClickListener(this));

        // mirror the button icons for right-to-left layouts
        if (WindowUtils.isRtl()) {
            rootView.findViewById(R.id.get_here_image).setScaleX(-1.0f);
            rootView.findViewById(R.id.go_button_image).setScaleX(-1.0f);
        } else {
            rootView.findViewById(R.id.get_here_image).setScaleX(1.0f);
            rootView.findViewById(R.id.go_button_image).setScaleX(1.0f);
        }

        goButtonCard = rootView.findViewById(R.id.go_button_layout);
        // The go card starts hidden until MapButtonHelper.updateGoButton decides to show it in
        // onResume, onHiddenChanged or showRoute.
        goButtonCard.setVisibility(View.GONE);
        goButtonCard.setOnClickListener(new GoButtonClickListener(this));

        // All observers use this fragment as lifecycle owner, so LiveData delivers changes only
        // while the fragment is at least started.
        appViewModel.getAutoGenerateRoute().observe(this, new AutoGenerateRouteObserver(this));
        appViewModel.getRouteId().observe(this, new RouteIdObserver(this));
        appViewModel.getSelectedRouteId().observe(this, new SelectedRouteIdObserver(this));
        appViewModel.getStationSheetState().observe(this, new StationSheetStateObserver(this));
        appViewModel.getRouteSheetState().observe(this, new RouteSheetStateObserver(this));
        appViewModel.getAutoGenerateValues().observe(this, new AutoGenerateValuesObserver(this));
        appViewModel.getStationsChanged().observe(this, new StationsChangedObserver(this));
        appViewModel.getGoSomewhereType().observe(this, new GoSomewhereObserver(this));
        appViewModel.getStepThroughState().observe(this, new StepThroughObserver(this));
        journeyViewModel.getClusterState().observe(this, new EndPointsObserver(this));
        appViewModel.getFabState().observe(this, new FabStateObserver(this));
        appViewModel.getMapDisplayMode().observe(this, new MapDisplayModeObserver(this));
        // Every new RouteDetails value goes straight to showRoute, which ignores null or invalid
        // routes.
        journeyViewModel.getRouteDetails().observe(this, this::showRoute);

        // Each new view starts with TO as the selection target; onFromOrTwoChanged changes it once
        // the cluster state arrives.
        journeyViewModel.getSelectionTarget().setValue(MainController.Direction.TO);
        // mapNotification is created here if the controller has none, so the observe call below
        // always has a LiveData to attach to.
        if (journeyViewModel.mapNotification == null) {
            journeyViewModel.mapNotification = new MutableLiveData<>();
        }
        journeyViewModel.mapNotification.observe(this, new MapNotificationObserver(this));

        // Leg highlight events are passed straight to highlightRouteLeg.
        appViewModel.getLegHighlight().observe(this, this::highlightRouteLeg);
        appViewModel.getLegStyle().observe(this, new LegStyleObserver(this));
        appViewModel.getMapActions().observe(this, new MapActionsObserver(this));
        appViewModel.getRouteMode().observe(this, new RouteModeObserver(this));
        appViewModel.getMapStyle().observe(this, new MapStyleObserver(this));

        return rootView;
    }

    /**
     * An event with an "action" key is a command, and only "back" is acted on. Any other event is
     * a leg change decided by comparing legIndex with previousLegIndex. Moving from 2 to 3 pans
     * forward along legs[2]; moving from 3 to 2 pans backward along legs[2]. So the pan always
     * follows the leg between the two indices, and any other jump locates one station directly.
     */
    public final void highlightRouteLeg(JSONObject event) {
        // With no route loaded there is nothing to pan along, so the event is only logged.
        if (journeyViewModel.getRouteDetails().getValue() == null) {
            Logger.debug(TAG, "svg highlightRouteLeg no route");
        } else if (event.has("action")) {
            Logger.debug(TAG, "svg highlightRouteLeg action received");
            // The comparison ignores case; other action values fall through with no effect.
            if ("back".equalsIgnoreCase(event.optString("action"))) {
                Logger.debug(TAG, "svg highlightRouteLeg action back received");
                // don't call locate station overview funcs, just go back to 0
                appViewModel.getLegIndex().setValue(0);
                appViewModel.getPreviousLegIndex().setValue(0);
                // Stopping animations makes sure a pan still running does not move the map after
                // the indices return to 0.
                mapView.stopAnyAnimations();
            }
        } else {
            // legCount is read only by the log line below; it is created with 0 if missing so that
            // read does not fail.
            if (appViewModel.legCount == null) {
                appViewModel.legCount = new MutableLiveData<>(0);
            }
            Logger.debug(TAG, "highlightRouteLeg index [" + appViewModel.getLegIndex().getValue() + "] prev[" + appViewModel.getPreviousLegIndex().getValue() + "] total [" + appViewModel.legCount.getValue() + "]");
            // The arithmetic unboxes both Integer values, so this is a numeric comparison; a null
            // index would throw here.
            if (appViewModel.getLegIndex().getValue() == appViewModel.getPreviousLegIndex().getValue() + 1) {
                Logger.debug(TAG, "highlightRouteLeg forward leg [" + routeData.legs.optJSONObject(appViewModel.getPreviousLegIndex().getValue()) + "]");
                ArrayList<JSONObject> names = new ArrayList<>();

                // For a forward step the leg left behind is the previous index. optJSONObject
                // returns null for an index out of range, and then an empty list is panned.
                JSONObject route_obj = routeData.legs.optJSONObject(appViewModel.getPreviousLegIndex().getValue() );
                if (route_obj != null) {
                    names.add(route_obj.optJSONObject("start"));
                    // all_stops is preferred; intermediate_stops_plus is used only when all_stops
                    // is absent; with neither, the path is just start then end.
                    JSONArray ids = route_obj.optJSONArray("all_stops");
                    if (ids != null) {
                        for (int i = 0; i < ids.length(); i++) {
                            names.add(ids.optJSONObject(i));
                        }
                    } else {
                        ids = route_obj.optJSONArray("intermediate_stops_plus");
                        if (ids != null) {
                            for (int i = 0; i < ids.length(); i++) {
                                names.add(ids.optJSONObject(i));
                            }
                        }
                    }
                    names.add(route_obj.optJSONObject("end"));
                }


                Logger.debug(TAG, "highlightRouteLeg forward pan from [" + appViewModel.getPreviousLegIndex().getValue() + "] to [" + appViewModel.getLegIndex().getValue() + "] along [" + names + "]");
                // Example: settings pan scale 2.0 on a density 3.0 display gives 6.0; after a
                // step-through scroll, the stored panScale is used instead.
                mapView.panAlongClusters(names,
                        panScale == 0.0f ? journeyViewModel.getNetworkModel().getValue().settings.getPanScale() * getResources().getDisplayMetrics().density : panScale);
            } else if (appViewModel.getLegIndex().getValue() == appViewModel.getPreviousLegIndex().getValue() - 1) {
                Logger.debug(TAG, "highlightRouteLeg backward leg [" + routeData.legs.optJSONObject(appViewModel.getPreviousLegIndex().getValue()) + "]");
                ArrayList<JSONObject> names = new ArrayList<>();

                // For a backward step the leg is the current index, walked end first so the pan
                // runs in reverse.
                JSONObject route_obj = routeData.legs.optJSONObject(appViewModel.getLegIndex().getValue() );
                if (route_obj != null) {
                    names.add(route_obj.optJSONObject("end"));
                    JSONArray ids = route_obj.optJSONArray("all_stops");

                    if (ids != null) {
                        // Stops are added last to first so the path runs from the leg's end back
                        // to its start.
                        for (int i = ids.length() - 1; i >= 0 ; i--) {
                            names.add(ids.optJSONObject(i));
                        }
                    } else {
                        ids = route_obj.optJSONArray("intermediate_stops_plus");
                        if (ids != null) {
                            for (int i = ids.length() - 1; i >= 0; i--) {
                                names.add(ids.optJSONObject(i));
                            }
                        }
                    }
                    names.add(route_obj.optJSONObject("start"));
                }

                Logger.debug(TAG, "highlightRouteLeg backward pan from [" + appViewModel.getPreviousLegIndex().getValue() + "] to [" + appViewModel.getLegIndex().getValue() + "] along [" + names + "]");
                mapView.panAlongClusters(names,
                        panScale == 0.0f ? journeyViewModel.getNetworkModel().getValue().settings.getPanScale() * getResources().getDisplayMetrics().density : panScale);
            } else {
                Logger.debug(TAG, "highlightRouteLeg same pan straight to [" + appViewModel.getLegIndex().getValue() + "]");
                // Reached for a jump of more than one leg or an unchanged index, such as 0 to 3 or
                // 0 to 0.
                markerState = MarkerState.PAN;
                // optString gives an empty string for a missing key, so an event without
                // stationAtStart falls back to stationAtEnd.
                String id = event.optString("stationAtStart");
                if (id == null || id.length() == 0) {
                    id = event.optString("stationAtEnd");
                }
                // set it back to a sensible default
                if (appViewModel.getLegIndex().getValue() == 0 && appViewModel.getPreviousLegIndex().getValue() == 0) {
                    Logger.debug(TAG, "highlightRouteLeg reset user defined pan scale");
                    panScale = 0.0f;
                }
                mapView.locateStation(id);

                Logger.debug(TAG, "highlightRouteLeg same pan straight to [" + appViewModel.getLegIndex().getValue() + "]");
                Logger.debug(TAG, "highlightRouteLeg same pan start [" + event.optString("stationAtStart") + "] end [" + event.optString("stationAtEnd") + "]");
            }
        }
    }

    /**
     * Three cases are decided from the cluster state. With both ends set, the selected station
     * count becomes 2. With one end set, the map may locate that station, the selection target
     * switches to the missing end, and the count becomes 1. With neither set, overlays are
     * cleared, the target becomes TO and the count becomes 0. Afterwards each marker is removed,
     * located or drawn on its own.
     */
    public final void onFromOrTwoChanged() {
        Logger.info(TAG, "onFromOrTwoChanged");
        // Interchange markers are cleared on every call, before any case is chosen.
        this.mapView.clearInterchangeMarkers();

        MainController.EndPoints clusterModel = journeyViewModel.getClusterState().getValue();
        if (clusterModel == null) {
            Logger.error(TAG, "onFromOrTwoChanged null cluster state");
            // A null cluster state returns before the marker step, so existing markers stay as
            // they are.
            return;
        } else if (clusterModel.from != null && clusterModel.to != null) {
            Logger.info(TAG, "onFromOrTwoChanged generate route");
            appViewModel.getSelectedStationCount().setValue(2);
        } else if (clusterModel.from != null || clusterModel.to != null) {
            Logger.info(TAG, "onFromOrTwoChanged show station");
            // Overlays are cleared only when one or more stations were selected before, so a route
            // drawn earlier is removed when dropping to one station.
            if (appViewModel.getSelectedStationCount().getValue() != null && appViewModel.getSelectedStationCount().getValue() != 0) {
                Logger.debug(TAG, "onFromOrTwoChanged show station clearAllOverlays");
                mapView.clearAllOverlays();
            }
            // When both ids are present the from station wins; only the to id is used if from
            // gives null.
            String selectedStationRef = clusterModel.getFromStationId();
            if (selectedStationRef == null) {
                selectedStationRef = clusterModel.getToStationId();
            }

            // The selection target moves to the end still missing, so the next pick fills it.
            if (clusterModel.from != null) {
                Logger.debug(TAG, "onFromOrTwoChanged show station addFromMarkerToCluster");
                journeyViewModel.getSelectionTarget().setValue(MainController.Direction.TO);
            } else {
                Logger.debug(TAG, "onFromOrTwoChanged show station addToMarkerToCluster");
                journeyViewModel.getSelectionTarget().setValue(MainController.Direction.FROM);
            }

            // Because && binds tighter than ||, this locates when the location is FOUND, or when
            // zoom is below 8 and the last action was not a clear, or when the navigator asks for
            // it. Example: zoom 5 right after a clear locates only through the first or third
            // condition.
            if (appViewModel.getLocationState().getValue() == AppViewModel.LocationState.FOUND || mapView.getMapZoomLevel() < 8 && AppViewModel.Action.ACTION_CLEAR != appViewModel.getLastAction().getValue() || ((MainNavigator) AppServices.instance.navigator).shouldLocateStation()) {
                Logger.debug(TAG, "last action = " + appViewModel.getLastAction().getValue());
                Logger.debug(TAG, "onFromOrTwoChanged show station locateStation");
                Logger.info(TAG, "onFromOrTwoChanged show station locateStation");
                markerState = MarkerState.PAN;
                mapView.locateStation(selectedStationRef);
            }

            // The count is set to 1 whether or not the station was located.
            appViewModel.getSelectedStationCount().setValue(1);
        } else {
            Logger.info(TAG, "onFromOrTwoChanged clear all");
            this.mapView.clearAllOverlays();
            journeyViewModel.getSelectionTarget().setValue(MainController.Direction.TO);
            appViewModel.getSelectedStationCount().setValue(0);
        }

        if (clusterModel.from == null) {
            Logger.debug(TAG, "onFromOrTwoChanged from null, remove");
            mapView.addFromMarker(null);
        } else {
            Logger.debug(TAG, "onFromOrTwoChanged from set, add");
            Destination station = clusterModel.from;
            // With no location the marker cannot be placed yet, so the station is located instead,
            // with markerState FROM recording the reason.
            if (station.location == null) {
                markerState = MarkerState.FROM;
                mapView.locateStation(station.stationId);
            } else {
                // The from marker uses the start circle icon; the to marker below uses the end
                // circle icon.
                mapView.addFromMarker(station.location, CircularImageView.getBitmapFromDrawable(getResources().getDrawable(R.drawable.icon_circle_start)));
            }
        }

        if (clusterModel.to == null) {
            Logger.debug(TAG, "onFromOrTwoChanged to null, remove");
            mapView.addToMarker(null);
        } else {
            Logger.debug(TAG, "onFromOrTwoChanged to set, add [" + clusterModel.to.stationId + "]");
            Destination station = clusterModel.to;
            // Same rule as the from end, with markerState TO.
            if (station.location == null) {
                markerState = MarkerState.TO;
                mapView.locateStation(station.stationId);
            } else {
                mapView.addToMarker(station.location, CircularImageView.getBitmapFromDrawable(getResources().getDrawable(R.drawable.icon_circle_end)));
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Logger.debug(TAG, "svg map onHiddenChanged " + hidden);
        Logger.info(TAG, "svg map onHiddenChanged " + hidden);

        // Only a fragment becoming visible is handled, and any exception while refreshing is
        // caught and printed, so it does not leave this method.
        if (!hidden) {
            try {
                updateRouteButtons();
                MapButtonHelper.updateGetHereButton(getResources(), this.appViewModel, getHereCard, false);
                MapButtonHelper.updateGoButton(getResources(), this.appViewModel, journeyViewModel, goButtonCard, getHereCard);

                // The map is redrawn only when both ends are chosen; a non-empty leg highlight is
                // replayed in preference to drawing the whole route.
                if (journeyViewModel.getFromStation() != null && journeyViewModel.getToStation() != null) {
                    if (appViewModel.getLegHighlight().getValue() != null &&
                            appViewModel.getLegHighlight().getValue().length() > 0) {
                        highlightRouteLeg(appViewModel.getLegHighlight().getValue());
                    } else {
                        showRoute(journeyViewModel.getRouteDetails().getValue());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds the map JSON and corrects the start and end markers if the route's first or last
     * cluster differs from the chosen stations. It then clears the map when the route starts and
     * ends at the same code or has no legs; otherwise it resets the leg indices and draws the
     * route. Example: a leg from A via B (a known cluster) and C (unknown) to D, on service S with
     * base service S0, becomes {"service":"S0","clusters":["A","B","D"]}. The trace is stopped on
     * each return path.
     */
    public final void showRoute(RouteDetails routeDetails) {
        Trace traceLocal = FirebasePerformance.startTrace("showRoute");
        Logger.debug(TAG, "showRoute");

        if (routeDetails != null && routeDetails.isValid()) {
            Logger.info(TAG, "showRoute");
            MapButtonHelper.updateGoButton(getResources(), this.appViewModel, journeyViewModel, goButtonCard, getHereCard);

            RouteModel routeModel = journeyViewModel.getNetworkModel().getValue();
            JSONObject data;
            try {
                // build the map json: one entry per leg with its service and the clusters it passes through
                Logger.debug(RouteDetails.TAG, "getMapJson");
                JSONArray legList = routeDetails.getLegs();
                Logger.debug(RouteDetails.TAG, "getMapJson legList [" + legList.toString() + "]");
                JSONArray mapLegs = new JSONArray();
                for (int i = 0; i < legList.length(); i++) {
                    RouteDetails.Leg leg = routeDetails.getLeg(i);
                    Logger.debug(RouteDetails.TAG, "getMapJson leg [" + i + "] [" + leg.json.toString() + "]");
                    // Only walk legs can be skipped: when either cluster is unknown, when the
                    // start cluster's poiId is the end code, or when the walk is not part of the
                    // network.
                    if ("WALK".equalsIgnoreCase(leg.getServiceCode())) {
                        RouteModel.Cluster startCluster = routeModel.getCluster(leg.getStartCode());
                        RouteModel.Cluster endCluster = routeModel.getCluster(leg.getEndCode());
                        if (startCluster == null || endCluster == null) {
                            Logger.debug(RouteDetails.TAG, "getMapJson skip this leg as invalid cluster");
                            continue;
                        }
                        if (startCluster.poiId.equals(leg.getEndCode())) {
                            Logger.debug(RouteDetails.TAG, "getMapJson skip this leg as it is a POI walk");
                            continue;
                        }
                        if (!startCluster.hasWalkInNetwork(leg.getEndCode(), routeModel)) {
                            Logger.debug(RouteDetails.TAG, "getMapJson skip this leg as it is a walk that isn't in our network");
                            continue;
                        }
                    }
                    ArrayList<String> clusters = new ArrayList<>();
                    String start = leg.getStartCode();
                    Logger.debug(RouteDetails.TAG, "getMapJson leg [" + i + "] start[" + start + "]");
                    clusters.add(start);
                    JSONArray stops;
                    // The presence of the intermediate_stops_plus key decides the array; if its
                    // value is not an array, stops is null and only start and end are kept.
                    if (leg.json.has("intermediate_stops_plus")) {
                        stops = leg.json.optJSONArray("intermediate_stops_plus");
                    } else {
                        stops = leg.json.optJSONArray("intermediate_stops");
                    }
                    if (stops != null) {
                        for (int j = 0; j < stops.length(); j++) {
                            // A stop without an object or code throws JSONException, which the
                            // catch below turns into null data.
                            String code = stops.getJSONObject(j).getString("code");
                            // Intermediate stops unknown to the model are dropped, but the start
                            // and end codes are always kept.
                            if (routeModel.getCluster(code) != null) {
                                clusters.add(code);
                            }
                        }
                    }
                    String end = leg.getEndCode();
                    Logger.debug(RouteDetails.TAG, "getMapJson leg [" + i + "] end[" + end + "]");
                    clusters.add(end);
                    JSONObject mapLeg = new JSONObject();
                    if (routeModel != null) {
                        RouteModel.RouteLine service = routeModel.getService(leg.getServiceCode());
                        // A non-empty base service is drawn in place of the leg's own service
                        // code.
                        if (service.getBaseService() != null && service.getBaseService().length() > 0) {
                            Logger.debug(RouteDetails.TAG, "getMapJson leg [" + i + "] base service[" + service.getBaseService() + "]");
                            mapLeg.put("service", service.getBaseService());
                        } else {
                            mapLeg.put("service", leg.getServiceCode());
                        }
                    } else {
                        mapLeg.put("service", leg.getServiceCode());
                    }
                    JSONArray clusterCodes = new JSONArray();
                    for (String code : clusters) {
                        clusterCodes.put(code);
                    }
                    Logger.debug(RouteDetails.TAG, "getMapJson leg [" + i + "] clusters[" + clusterCodes.toString() + "]");
                    mapLeg.put("clusters", clusterCodes);
                    mapLegs.put(mapLeg);
                }
                data = new JSONObject();
                data.put("legs", mapLegs);
                Log.d(RouteDetails.TAG, "getMapJson result [" + data + "]");
            } catch (Exception e) {
                Logger.error(RouteDetails.TAG, "Error calculating route data for map");
                e.printStackTrace();
                data = null;
            }

            // Any exception here, including one from null data or a null cluster state, is only
            // printed, so drawing below still runs.
            try {
                MainController.EndPoints clusterModel = journeyViewModel.getClusterState().getValue();
                // fix the start and end points in case something has gone wrong
                JSONArray legs = data.optJSONArray("legs");
                //Determine if changing the start station and/or end station is correct
                if (legs.length() > 0) {
                    // When the route's first cluster is not the chosen from station, for example
                    // because a leading walk leg was skipped, that cluster is located with
                    // FROM_MARKER_ONLY.
                    if (!legs.optJSONObject(0).optJSONArray("clusters").getString(0).equals(clusterModel.from.stationId)) {
                        Logger.debug(TAG, "showRoute fix the start point");
                        markerState = MarkerState.FROM_MARKER_ONLY;
                        mapView.locateStation(legs.optJSONObject(0).optJSONArray("clusters").getString(0));
                    }

                    JSONObject lastLeg = legs.optJSONObject(legs.length() - 1);
                    // The same check is made on the last cluster of the last leg against the
                    // chosen to station, using TO_MARKER_ONLY.
                    if (!lastLeg.optJSONArray("clusters").getString(lastLeg.optJSONArray("clusters").length() - 1).equals(clusterModel.to.stationId)) {
                        Logger.debug(TAG, "showRoute fix the end point");
                        markerState = MarkerState.TO_MARKER_ONLY;
                        mapView.locateStation(lastLeg.optJSONArray("clusters").getString(lastLeg.optJSONArray("clusters").length() - 1));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (data != null) {
                try {
                    // A route whose first start code equals its last end code, both non-empty, is
                    // treated as no route: overlays are cleared and the method returns before the
                    // leg indices are reset.
                    if (routeDetails.getLeg(0).getStartCode().length() != 0 &&
                            routeDetails.getLeg(routeDetails.getLegCount() - 1).getEndCode().length() != 0 &&
                            routeDetails.getLeg(0).getStartCode().equals(routeDetails.getLeg(routeDetails.getLegCount() - 1).getEndCode())) {
                        Logger.debug(TAG, "showRoute start and end station same, no route");
                        mapView.clearAllOverlays();
                        traceLocal.stop();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // only reset all values once the new data has arrived and is to be drawn
                appViewModel.getPreviousLegIndex().setValue(0);
                appViewModel.getLegIndex().setValue(0);

                Logger.debug(TAG, "mapped json = " + data.toString());

                // Legs can be empty when every walk leg was skipped, so the overlay is cleared
                // instead of drawing an empty route.
                if (data.has("legs") && data.optJSONArray("legs").length() == 0) {
                    Logger.debug(TAG, "showRoute no legs available to show, make sure we clear the overlay");
                    mapView.clearAllOverlays();
                } else {
                    mapView.showRoute(data.toString());
                }
            } else {
                Logger.error(TAG, "showRoute Route data is null, cannot show on map");
            }
        } else {
            Logger.debug(TAG, "showRoute null");
        }
        traceLocal.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");
        // The buttons are refreshed on each resume, since the view model state may have changed
        // while paused.
        MapButtonHelper.updateGetHereButton(getResources(), this.appViewModel, getHereCard, false);
        MapButtonHelper.updateGoButton(getResources(), this.appViewModel, journeyViewModel, goButtonCard, getHereCard);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause");
    }

    /**
     * Only the map switch button is refreshed here; the get-here and go buttons are updated
     * separately by their callers.
     */
    public final void updateRouteButtons() {
        MapButtonHelper.updateMapSwitchButton(getResources(), this.appViewModel, mapSwitchButton, getHereCard);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        // The map state is saved alongside the fragment's state; onCreateView skips clearing the
        // cache when such a state comes back.
        mapView.saveState(state);
    }

    public void onMapScrolled() {
        Logger.debug(TAG, "onMapScrolled");
        // if the user zooms in or scrolls about, then we want to minimise the bottom sheets in some states and not others, so the user can see the part of the map they are interested in better
        if ("station".equals(appViewModel.getMapMode().getValue()) &&
                (appViewModel.getStationSheetState().getValue() == BottomSheetBehavior.STATE_HALF_EXPANDED ||
                        appViewModel.getStationSheetState().getValue() == BottomSheetBehavior.STATE_EXPANDED)) {
            Logger.debug(TAG, "scroll to minimise station card");
            // don't adjust any state if it is already hidden
            BottomSheetBehavior behaviour = ((MainNavigator) AppServices.instance.navigator).stationSheet;

            // A hidden sheet is left hidden; collapsing it would bring it back into view.
            if (behaviour.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                behaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } else if ("route".equals(appViewModel.getMapMode().getValue()) &&
                appViewModel.getRouteSheetState().getValue() == BottomSheetBehavior.STATE_HALF_EXPANDED
        ) {
            Logger.debug(TAG, "scroll to minimise route card");
            // don't adjust any state if it is already hidden
            BottomSheetBehavior behaviour = ((MainNavigator) AppServices.instance.navigator).routeSheet;

            if (behaviour.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                behaviour.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } else if ("stepthrough".equals(appViewModel.getMapMode().getValue())) {
            Logger.debug(TAG, "scroll to change user defined pan scale to [" + mapView.getMapZoomLevel() + "]");
            panScale = mapView.getMapZoomLevel();
            // The pan scale is kept above the display density. Example: on a density 2.0 display,
            // zoom 1.5 gives 2.5, while zoom 3.0 is kept as it is.
            if (panScale <= getResources().getDisplayMetrics().density) {
                panScale = getResources().getDisplayMetrics().density + 0.5f;
                Logger.debug(TAG, "adjust pan scale to [" + panScale + "]");
            }
        }
    }

    @SuppressLint("RestrictedApi")
    public void onStationCleared(boolean isSecondStation) {
        Logger.debug(TAG, "onStationCleared dest[" + isSecondStation + "]");
        Logger.info(TAG, "onStationCleared dest[" + isSecondStation + "]");
        if ("stepthrough".equals(appViewModel.getMapMode().getValue())) {
            ((MainNavigator) AppServices.instance.navigator).closeStepThrough();
            // ask the step through to go back to the first leg
            MutableLiveData<JSONObject> legHighlight = appViewModel.getLegHighlight();
            JSONObject backAction = new JSONObject();
            try {
                backAction.put("action", "back");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // setValue notifies the active leg-highlight observer, which passes the event to
            // highlightRouteLeg's back branch.
            legHighlight.setValue(backAction);
        }
        AnalyticsManager.getInstance().logEventToFirebase("Mapview_Map_TapMarker_Clear");

        // The first station is cleared as FROM and the second as TO.
        journeyViewModel.clearStation(appViewModel, isSecondStation ? MainController.Direction.TO : MainController.Direction.FROM);
    }

}
