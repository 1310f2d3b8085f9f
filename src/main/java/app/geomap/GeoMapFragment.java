/*
 * Shows the transit network on a geographic map and overlays a chosen route on it: station, POI
 * and route markers, leg polylines, and camera moves on request. Two activity-scoped view models
 * drive it. onCreateView subscribes observers and requests the map, and onMapReady stores, styles
 * and centres the map, then shows the network when one is loaded. Every marker and polyline is
 * kept in one of two copy-on-write lists. Each carries a JSON tag (type, id, cluster,
 * selectedstate, routeleg, servicecolour), and later code finds and restyles items by that tag.
 * Route and network drawing run on one-off single-thread executors, while marker restyling and
 * removal are posted to the main Handler.
 */
package app.geomap;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LayoutDirection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.PolyUtil;
import com.melvovio.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.mxdata.munichmetro.R;

import app.logging.Logger;
import app.navigation.MainNavigator;
import app.network.RouteModel;
import app.route.Destination;
import app.route.PointOfInterest;
import app.journey.RouteDetails;
import app.services.AppServices;
import app.viewmodel.AppViewModel;
import app.viewmodel.MainController;
import common.mapping.StateMapping;
import pairs.ValuePair;
import app.util.StringUtils;

public class GeoMapFragment extends androidx.fragment.app.Fragment implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraMoveStartedListener {


    public static final String TAG = GeoMapFragment.class.getSimpleName();
    /**
     * Both view models come from the activity's ViewModelProvider in onCreateView, so they are
     * shared with other fragments of the same activity. They stay null if the fragment had no
     * activity when its view was created.
     */
    public AppViewModel appViewModel;
    public MainController routeViewModel;
    /**
     * The hosting MapView must receive lifecycle calls from this fragment: onCreate in
     * onCreateView, then onResume, onPause and onDestroy in the matching callbacks.
     */
    public MapView mapView;
    public FloatingActionButton mapSwitchButton;
    public MaterialCardView goButtonCard;
    public MaterialCardView getHereCard;
    public TextView getHereTimeText;

    public MapHelper mapHelper;

    /**
     * Created in onCreateView with the no-argument constructor, so it is bound to that thread's
     * looper, the main thread. showRoute posts marker updates here so they run in the order they
     * were queued.
     */
    public Handler handler;
    /**
     * Null until onMapReady runs. addTaggedMarker and zoomToStation check it, and
     * showAllNetworkRoutes requests the map again while it is null.
     */
    public GoogleMap googleMap;

    public ImageView statusBarFade;
    /**
     * Current zoom band, set to MEDIUM in onMapReady to match the initial zoom of 13. It is passed
     * to marker creation and picks polyline width: 26 at NEAR, 20 in any other band.
     */
    public ZoomLevel zoomLevel = ZoomLevel.MEDIUM;

    /**
     * Every marker and polyline this fragment adds is recorded here so it can be found by tag,
     * restyled or removed. Copy-on-write iteration works on a snapshot, so the loops below keep
     * going even if entries are added or removed meanwhile.
     */
    public CopyOnWriteArrayList<Marker> markers = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<Polyline> polylines = new CopyOnWriteArrayList<>();

    public MarkerIconFactory markerIconFactory;

    /**
     * Camera zoom bands as min/max pairs whose edges touch: FAR ends at 11.5 where FAR_MED begins.
     * onMapReady uses FAR.minZoom (10) and NEAR.maxZoom (17) as the map's hard zoom limits.
     */
    public enum ZoomLevel {
        FAR(10f, 11.5f),
        FAR_MED(11.5f, 12.5f),
        MEDIUM(12.5f, 14f),
        NEAR(14f, 17f);

        public float minZoom, maxZoom;
        ZoomLevel(float min, float max) {
            minZoom = min;
            maxZoom = max;
        }
    }

    /**
     * Parses both strings as doubles and animates to zoom 16, which lies in the NEAR band. A null
     * string skips the move. An empty or non-numeric string (for example optString on a missing
     * key) throws NumberFormatException, and a map that is not ready yet throws as well; both are
     * caught and only printed.
     */
    public final void zoomToCoordinates(String latitudestr, String longitudestr) {
        if (latitudestr != null && longitudestr != null) {
            try {
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.valueOf(latitudestr), Double.valueOf(longitudestr)), 16);
                googleMap.animateCamera(update);
            }
            catch (Exception ex) { ex.printStackTrace(); }
        }
    }

    /**
     * Looks the cluster up in the current network and animates to its station at zoom 16. Nothing
     * happens when the network, the station or the map is missing. It serves as the
     * selected-cluster observer and as a target of highlightRouteLeg.
     */
    public final void zoomToStation(String cluster) {
        if (routeViewModel.getNetwork().getValue() != null) {
            RouteModel.Station station = routeViewModel.getNetwork().getValue().getStation(cluster);
            if (station != null && googleMap != null) {
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(station.latitude, station.longitude), 16);
                googleMap.animateCamera(update);
            }
        }
    }

    /**
     * Adds one route station to the bounds builder and marks the markers at that exact position. A
     * STATION marker gets selectedstate 2 and a rebuilt icon; any other marker there is made fully
     * opaque. Matching uses exact LatLng equality, so a marker offset even slightly from the
     * station coordinates is left untouched.
     */
    public final void updateStationMarkers(RouteModel.Station station, LatLngBounds.Builder bounds) {
        LatLng stationLatLng = new LatLng(station.latitude, station.longitude);
        bounds.include(stationLatLng);
        for (Marker marker : markers) {
            if (marker.getPosition().equals(stationLatLng)) {
                JSONObject markerJson = getMarkerJson(marker);
                // only mess with station markers here
                if (markerJson.optString("type").equals("STATION")) {
                    try {
                        // Written into the tag before the icon is built, so the icon, made from
                        // StateMapping.selectionState(2), and later readers of selectedstate
                        // agree.
                        markerJson.put("selectedstate", 2);
                        marker.setTag(markerJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Without a context no icon can be built, but the tag update above still
                    // holds.
                    if (getContext() != null) {
                        marker.setIcon(markerIconFactory.stationIcon(getContext(), markerJson.optBoolean("interchange", false), StateMapping.selectionState(markerJson.optInt("selectedstate")), this));
                    }
                }
                else {
                    // Markers on the route that are not stations, such as titles, are restored to
                    // full opacity.
                    marker.setAlpha(1f);
                }
            }
        }
    }

    /**
     * Redraws the map for a chosen route; a null or invalid route is ignored. Each existing marker
     * goes one of two ways. Non-route markers are kept and restyled through posts to the handler.
     * ROUTE markers, POI markers and titles flagged routespecifictitle come from a previous route
     * and are discarded. Then RoutePolylineTask is posted, and DrawRouteTask runs on its own
     * executor thread.
     */
    public final void showRoute(RouteDetails route) {
        if (route == null) return;

        Logger.debug(TAG, "showRoute");

        if (!route.isValid()) {
            Logger.debug(TAG, "showRoute invalid route");
            return;
        }

        // we have a full candidate route and a start and end
        MapButtonHelper.updateGoButton(getResources(), appViewModel, routeViewModel, goButtonCard, getHereCard);

        // pre-clean

        Logger.debug(TAG,"preRouteCleanup");

        // Markers from the previous route are gathered here and taken out after the loop, so the
        // keep-and-restyle path and the discard path stay separate.
        ArrayList<Marker> discards = new ArrayList<>();

        for (Marker marker : markers) {
            JSONObject markerJson = getMarkerJson(marker);
            // A marker is kept unless its type is ROUTE or POI or its tag sets routespecifictitle.
            // For example, a STATION marker without that flag is kept and restyled, while a POI
            // marker is discarded.
            if (! (markerJson.optString("type").equals("ROUTE") || markerJson.optString("type").equals("POI") || markerJson.optBoolean("routespecifictitle",false))) {
                if (markerJson.optString("type").equals("STATION")) {
                    try {
                        // getMarkerJson returns the tag object itself when the tag is a
                        // JSONObject, so this put changes the live tag at once. The posted setTag
                        // then stores the same object again.
                        markerJson.put("selectedstate", 3);
                        handler.post(() -> marker.setTag(markerJson));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (getContext() != null) {
                        // The icon rebuild is posted only while a context exists. The task
                        // receives the fragment, the marker and the updated JSON.
                        handler.post(new RouteStationIconTask(this, marker, markerJson));
                    }
                }
                else {
                    // Kept markers that are not stations, such as titles, are handed to
                    // OffRouteMarkerTask on the handler thread.
                    handler.post(new OffRouteMarkerTask(marker));
                }
            }
            else {
                discards.add(marker);
            }
        }

        for (Marker discard : discards) {
            Logger.debug(TAG,"preRouteCleanup removeMarker [" + getMarkerJson(discard).toString() + "]");
            // Dropped from the list at once so later loops over markers skip it, while the map
            // removal itself is posted to the handler thread.
            markers.remove(discard);
            handler.post(() -> discard.remove());
        }

        // Posted after every marker post above, so the handler runs it after them.
        handler.post(new RoutePolylineTask(this));

        // now do the route draw, doing work in the background
        ExecutorService executor = Executors.newSingleThreadExecutor();

        // The route is drawn off the calling thread. shutdown lets the task already submitted
        // finish and then ends the executor's thread. A new executor is created on each call.
        executor.execute(new DrawRouteTask(this, route));
        executor.shutdown();
    }

    /**
     * Rebuilds the whole network view. If the map is not ready it only requests it, and onMapReady
     * calls back here once a network is present. Otherwise every marker and polyline is removed
     * from the map and from both lists before DrawNetworkTask is started on its own executor.
     */
    public final void showAllNetworkRoutes() {
        if (googleMap == null) {
            mapView.getMapAsync(this);
            return;
        }

        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();

        Logger.debug(TAG, "showAllNetworkRoutes");
        // Clearing happens before this check, so with no network or a detached fragment the map is
        // left empty.
        if (routeViewModel.getNetwork().getValue() == null || getContext() ==  null) {
            return;
        }

        ExecutorService executor = Executors.newSingleThreadExecutor();

        executor.execute(new DrawNetworkTask(this));
        executor.shutdown();
    }

    /**
     * Averages the endpoint coordinates of every link. Each link adds both of its stations, so a
     * station on several links weighs more. Example: links A(48.0,11.0)-B(48.2,11.2) and
     * B-C(48.4,11.6) give latitude (48.0+48.2+48.2+48.4)/4 = 48.2 and longitude
     * (11.0+11.2+11.2+11.6)/4 = 11.25.
     */
    public final LatLng computeCentre() {

        final ArrayList<LatLng> destinations = new ArrayList<>();
        if (routeViewModel.getNetwork().getValue() != null) {
            for (RouteModel.Link link : routeViewModel.getNetwork().getValue().links) {
                int stationAIx = link.fromIndex;
                int stationBIx = link.toIndex;

                // fromIndex and toIndex must be valid positions in the network's stations array;
                // an index out of range throws ArrayIndexOutOfBoundsException.
                double lat1 = routeViewModel.getNetwork().getValue().stations[stationAIx].latitude;
                double lon1 = routeViewModel.getNetwork().getValue().stations[stationAIx].longitude;

                double lat2 = routeViewModel.getNetwork().getValue().stations[stationBIx].latitude;
                double lon2 = routeViewModel.getNetwork().getValue().stations[stationBIx].longitude;

                LatLng l1 = new LatLng(lat1, lon1);
                LatLng l2 = new LatLng(lat2, lon2);
                destinations.add(l1);
                destinations.add(l2);
            }
        }

        double x = 0.0;
        double y = 0.0;
        int count = destinations.size();
        for (LatLng coord : destinations) {
            x += coord.latitude;
            y += coord.longitude;
        }

        x /= count;
        y /= count;

        return new LatLng(x, y);
    }

    /**
     * Refreshes the map-switch button through MapButtonHelper, which is also given the get-here
     * card.
     */
    public final void refreshMapPadding() {
        MapButtonHelper.updateMapSwitchButton(getResources(), appViewModel, mapSwitchButton, getHereCard);
    }

    /**
     * Adds a marker through the icon factory, which receives the map, the current zoom band and
     * the shared marker list. Nothing is added before the map and the factory exist.
     */
    public final void addTaggedMarker(MarkerOptions options, JSONObject tagJson) {
        if (markerIconFactory != null && googleMap != null && markers != null) {
            markerIconFactory.addMarker(googleMap, zoomLevel, markers, options, tagJson);
        }
    }

    /**
     * Same as deselectClusterForPoi without a POI id, so endpoints are matched by cluster alone.
     */
    public final boolean deselectCluster(String cluster) {
        return deselectClusterForPoi(cluster, null);
    }

    /**
     * Clears the TO and/or FROM endpoint that refers to the cluster or POI and returns true if
     * either was cleared. With no poiId a matching endpoint is cleared, except when both ends
     * share the cluster; then only an end with no POI is cleared. With a poiId, only an end whose
     * POI id matches is cleared. Example: from = to = X, from has a POI, poiId null: only TO is
     * cleared.
     */
    public final boolean deselectClusterForPoi(String cluster, String poiId) {

        boolean unselected = false;
        boolean unselectedFrom = false;
        boolean unselectedTo = false;

        if (cluster == null) {
            Logger.debug(TAG, "deselectCluster null cluster");
            return unselected;
        }

        // TO is checked first, and the FROM block runs only if TO was not cleared. These two
        // blocks therefore clear at most one side per call.
        if (cluster.equals(routeViewModel.getToCluster())) {
            if (poiId == null) {
                Logger.debug(TAG, "deselectCluster to !onlyIfAttachedPoi");
                if (routeViewModel.getToCluster().equals(routeViewModel.getFromCluster())) {
                    if (routeViewModel.getEndPoints().getValue().to.poi == null) {
                        unselectedTo = true;
                        Logger.debug(TAG, "deselectCluster to where ids match but from has no POI");
                    }
                } else {
                    unselectedTo = true;
                }
            }
            // Reads the end points value and its to entry without null checks, so both must exist
            // whenever the cluster matches getToCluster.
            PointOfInterest toPoi = routeViewModel.getEndPoints().getValue().to.poi;
            if (poiId != null && toPoi != null && poiId.equals(toPoi.getId())) {
                unselectedTo = true;
                Logger.debug(TAG, "deselectCluster to onlyIfAttachedPoi && poi");
            }
        }

        // if poi only remove if same
        if (!unselectedTo && cluster.equals(routeViewModel.getFromCluster())) {
            if (poiId == null) {
                Logger.debug(TAG, "deselectCluster from !onlyIfAttachedPoi");
                if (routeViewModel.getFromCluster().equals(routeViewModel.getToCluster())) {
                    if (routeViewModel.getEndPoints().getValue().from.poi == null) {
                        unselectedFrom = true;
                        Logger.debug(TAG, "deselectCluster from  where ids match but from has no POI");
                    }
                } else {
                    unselectedFrom = true;
                }
            }
            PointOfInterest fromPoi = routeViewModel.getEndPoints().getValue().from.poi;
            if (poiId != null && fromPoi != null && poiId.equals(fromPoi.getId())) {
                unselectedFrom = true;
                Logger.debug(TAG, "deselectCluster from onlyIfAttachedPoi && poi");
            }
        }

        // An empty cluster string falls back to matching by POI id on each side that has a
        // cluster, and this path can clear both sides in one call.
        if (cluster.equals("")) {
            Logger.debug(TAG, "deselectCluster unknown cluster, check POIs");

            if (routeViewModel.getToCluster() != null) {
                if (routeViewModel.getEndPoints().getValue().to.poi != null && poiId != null && poiId.equals(routeViewModel.getEndPoints().getValue().to.poi.getId())) {
                    unselectedTo = true;
                    Logger.debug(TAG, "deselectCluster unknown cluster, but POI to matches");
                }
            }

            if (routeViewModel.getFromCluster() != null) {
                if (routeViewModel.getEndPoints().getValue().from.poi != null && poiId != null && poiId.equals(routeViewModel.getEndPoints().getValue().from.poi.getId())) {
                    unselectedFrom = true;
                    Logger.debug(TAG, "deselectCluster unknown cluster, but POI from matches");
                }
            }

        }

        if (unselectedTo) {
            Logger.debug(TAG, "deselectCluster removing TO");
            // A copy of the end points is edited and then set, so observers receive a new object.
            // When both sides are cleared, setValue fires twice, once per side.
            MainController.EndPoints locations = routeViewModel.copyEndPoints();
            locations.to = null;
            routeViewModel.getEndPoints().setValue(locations);
        }
        if (unselectedFrom) {
            Logger.debug(TAG, "deselectCluster removing FROM");
            MainController.EndPoints locations = routeViewModel.copyEndPoints();
            locations.from = null;
            routeViewModel.getEndPoints().setValue(locations);
        }
        if (unselectedTo || unselectedFrom) {
            unselected = true;
        }

        return unselected;
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // Only user gestures count, so camera animations such as zoomToStation never collapse a
        // sheet. A half- or fully-expanded station sheet, or a half-expanded route sheet, is
        // collapsed unless it is hidden. The station sheet is checked first.
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            Logger.debug(TAG, "onMapScrolled");

            // if station details are expanded minimise on touch
            if (StringUtils.isActiveFragment(appViewModel, "station") && (appViewModel.getStationSheetState().getValue() == BottomSheetBehavior.STATE_HALF_EXPANDED || appViewModel.getStationSheetState().getValue() == BottomSheetBehavior.STATE_EXPANDED)) {
                Logger.debug(TAG, "scroll to minimise station card");
                // The sheets belong to the navigator, reached through the AppServices singleton
                // and a cast to MainNavigator.
                BottomSheetBehavior sheet = ((MainNavigator) AppServices.instance.navigator).stationSheet;
                if (sheet.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                    sheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            } else if (StringUtils.isActiveFragment(appViewModel, "route") && appViewModel.getRouteSheetState().getValue() == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                Logger.debug(TAG, "scroll to minimise route card");
                BottomSheetBehavior sheet = ((MainNavigator) AppServices.instance.navigator).routeSheet;
                if (sheet.getState() != BottomSheetBehavior.STATE_HIDDEN) {
                    sheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        }
    }

    /**
     * Creates the handler, icon factory and view models, binds views and click listeners,
     * subscribes every observer, and finally requests the map. If the fragment has no activity,
     * the bare view is returned and none of these fields are set.
     */
    @Override
    @SuppressLint("RestrictedApi")
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_google_map, container, false);

        if (getActivity() == null) {
            return view;
        }

        handler = new Handler();

        markerIconFactory = new MarkerIconFactory();

        appViewModel = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(AppViewModel.class);
        routeViewModel = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(MainController.class);

        statusBarFade = view.findViewById(R.id.map_status_bar_fade);

        mapView = view.findViewById(R.id.map_view_google);
        // MapView.onCreate must run before getMapAsync below, and it receives the saved state
        // bundle.
        mapView.onCreate(savedInstanceState);

        mapSwitchButton = view.findViewById(R.id.map_switch_button);
        mapSwitchButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // geo to svg
                ((MainNavigator) AppServices.instance.navigator).switchToSvgMap(null, true);
            }
        });

        getHereTimeText = view.findViewById(R.id.get_here_button_time);
        getHereTimeText.setVisibility(View.GONE);

        getHereCard = view.findViewById(R.id.get_here_button_layout);

        getHereCard.setOnClickListener( new GetHereClickListener(this) );

        // Mirrors the two arrow images for right-to-left locales and resets them to normal
        // otherwise, so the result does not depend on any earlier scale.
        boolean isRtlLayout = (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == LayoutDirection.RTL);
        if (isRtlLayout) {
            view.findViewById(R.id.get_here_image).setScaleX(-1.0f);
            view.findViewById(R.id.go_button_image).setScaleX(-1.0f);
        }
        else {
            view.findViewById(R.id.get_here_image).setScaleX(1.0f);
            view.findViewById(R.id.go_button_image).setScaleX(1.0f);
        }

        goButtonCard = view.findViewById(R.id.go_button_layout);

        goButtonCard.setVisibility(View.GONE);
        goButtonCard.setOnClickListener( new GoButtonClickListener(this) );

        // The fragment, not its view, is the lifecycle owner, so these observers stay active until
        // the fragment itself is destroyed.
        appViewModel.getActiveFragment().observe(this, new ActiveFragmentObserver(this));

        appViewModel.getMapInsets().observe(this, new MapInsetsObserver(this));

        appViewModel.getStatusBarState().observe(this, new StatusBarObserver(this));

        appViewModel.getGetHereTime().observe(this, new GetHereTimeObserver(this));


        appViewModel.getStationSheetState().observe(this, new StationSheetStateObserver(this));
        appViewModel.getRouteSheetState().observe(this, new RouteSheetStateObserver(this));

        appViewModel.getMapPadding().observe(this, new MapPaddingObserver(this));

        appViewModel.getSearchState().observe(this, new SearchStateObserver(this));

        appViewModel.getRouteDetails().observe(this, new RouteDetailsObserver(this));

        routeViewModel.getEndPoints().observe(this, new EndPointsObserver(this));

        /**
         * Listen for selected clusters
         */
        appViewModel.getSelectedCluster().observe(this, this::zoomToStation);

        routeViewModel.getRoute().observe(this, new RouteObserver(this));
        // Resets the selection direction to TO whenever the view is created, so the next station
        // tap fills the destination in onMarkerClick.
        routeViewModel.getSelectionDirection().setValue( MainController.Direction.TO);

        routeViewModel.getNetwork().observe(this, new NetworkObserver(this));

        // Map events go straight to highlightRouteLeg, the same method onHiddenChanged uses to
        // replay a pending event.
        appViewModel.getMapEvent().observe(this, this::highlightRouteLeg);

        appViewModel.getJourneyStep().observe(this, new JourneyStepObserver(this));
        appViewModel.getDisplayMode().observe(this, new MapDisplayModeObserver(this));
        appViewModel.getUserLocation().observe(this, new UserLocationObserver(this));

        // After restoring from saved state the navigator switches to the schematic map; the geo
        // map is still requested below.
        if (savedInstanceState != null) {
            Logger.debug(TAG, "onCreateView with saved instance state, switch to svg map");
            ((MainNavigator) AppServices.instance.navigator).switchToSvgMap(null, true);
        }

        mapView.getMapAsync(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because mapView stays null when onCreateView returned early.
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug(TAG, "geo map onHiddenChanged " + hidden);
        if (!hidden) {
            try {
                refreshMapPadding();
                if (appViewModel != null) {
                    Logger.debug(TAG, "onHiddenChanged geo mapHeight[" + mapView.getHeight() + "] view[" + appViewModel.getCurrentView().getValue() + "]");

                    MapButtonHelper.updateGetHereButton(getResources(), appViewModel, getHereCard, true);
                    MapButtonHelper.updateGoButton(getResources(), appViewModel, routeViewModel, goButtonCard, getHereCard);

                    if (routeViewModel.getFromCluster() != null && routeViewModel.getToCluster() != null) {

                        // length() counts the event's keys, so an empty event object falls through
                        // to showRoute.
                        if (appViewModel.getMapEvent().getValue() != null && appViewModel.getMapEvent().getValue().length() > 0) {
                            highlightRouteLeg(appViewModel.getMapEvent().getValue());
                        } else {
                            showRoute(routeViewModel.getRoute().getValue());
                        }
                    }

                }
            }
            catch (Exception ex) { ex.printStackTrace(); }
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {

        if (getActivity() == null) {
            return;
        }

        googleMap = map;
        // clear() wipes anything on the map object, but the marker and polyline lists keep their
        // entries until showAllNetworkRoutes empties them.
        googleMap.clear();

        Logger.debug(TAG, "onMapReady");

        Logger.debug(TAG, "onMapReady light mode");
        try {
            boolean success = map.setMapStyle(
                    MapStyleOptions.loadRawResourceStyle(
                            getActivity(), R.raw.day_map_style));

            if (!success) {
                Logger.warn(TAG, "day mode map style parsing failed");
            }
            else {
                Logger.debug(TAG, "onMapReady light mode enabled");
            }
        } catch (Resources.NotFoundException e) {
            Logger.error(TAG, "Can't find style. Error: ", e);
            e.printStackTrace();
        }

        // Zoom 13 lies in the MEDIUM band (12.5 to 14), hence the matching zoomLevel. The update
        // is built even without a network but applied only when one exists.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(computeCentre(), 13f);
        zoomLevel = ZoomLevel.MEDIUM;
        // Without a network the centre is NaN; NetworkObserver centres the map when it arrives.
        if (routeViewModel.getNetwork().getValue() != null) {
            googleMap.moveCamera(update);
        }

        googleMap.setMinZoomPreference(ZoomLevel.FAR.minZoom);
        googleMap.setMaxZoomPreference(ZoomLevel.NEAR.maxZoom);

        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setTiltGesturesEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);

        // This fragment handles marker taps and gesture starts, while CameraMoveListener receives
        // continuous camera moves together with the map.
        googleMap.setOnMarkerClickListener(this);

        googleMap.setOnCameraMoveListener(new CameraMoveListener(this, map));
        googleMap.setOnCameraMoveStartedListener( this );

        if (routeViewModel.getNetwork().getValue() != null) {
            showAllNetworkRoutes();
        }
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        Logger.debug(TAG, "onMarkerClick [" + marker.getTag() + "]");

        JSONObject markerObj = getMarkerJson(marker);
        if (markerObj == null) {
            // should never happen
            Logger.debug(TAG, "onMarkerClick marker tapped but invalid json");
            return true;
        }
        else if (markerObj.optString("type").equals("POI")) {
            Logger.debug(TAG, "onMarkerClick poi tapped " + markerObj.optString("id"));
            if (markerObj.optString("cluster").length() > 0 && ! StringUtils.isActiveFragment(appViewModel, "stepthrough")) {
                deselectCluster(markerObj.optString("cluster"));
            }
            return true;
        }
        else if (markerObj.optString("type").equals("ROUTE")) {
            Logger.debug(TAG, "onMarkerClick start or end tapped " + markerObj.optString("id"));
            if (markerObj.optString("cluster").length() > 0 && ! StringUtils.isActiveFragment(appViewModel, "stepthrough")) {
                deselectCluster(markerObj.optString("cluster"));
            }
            return true;
        }
        else if (markerObj.optString("type").equals("TITLE") && !markerObj.optString("id").equals(markerObj.optString("cluster"))) {
            // a point of interest
            Logger.debug(TAG, "onMarkerClick start or end tapped, but it is POI [" + markerObj.optString("id") + "] at " + markerObj.optString("cluster"));
            if ( ! StringUtils.isActiveFragment(appViewModel, "stepthrough")) {
                // A TITLE whose id differs from its cluster stands for a POI, so only an endpoint
                // carrying that POI id is cleared.
                deselectClusterForPoi(markerObj.optString("cluster"), markerObj.optString("id"));
            }
            return true;
        }

        // STATION markers, and titles whose id equals their cluster, reach this point and are
        // resolved through the cluster code.
        final String stationcode = markerObj.optString("cluster");
        if (stationcode.length() == 0) {
            // do nothing
            Logger.debug(TAG, "onMarkerClick invalid station code " + markerObj.optString("id"));
            return true;
        }

        Logger.debug(TAG, "onMarkerClick station tapped " + stationcode);

        if (routeViewModel.getNetwork().getValue() == null) {
            // city not loaded yet
            Logger.debug(TAG, "onMarkerClick marker tapped but null network");
            return true;
        }

        RouteModel.Station station = routeViewModel.getNetwork().getValue() != null ? routeViewModel.getNetwork().getValue().getStation(stationcode) : null;

        Logger.debug(TAG, "onMarkerClick active fragment = " + appViewModel.getActiveFragment().getValue());

        // While search is active the tap is consumed before any analytics are logged or state is
        // changed.
        if (StringUtils.isActiveFragment(appViewModel, "search")) {
            Logger.debug(TAG, "onMarkerClick search is active, tap disabled");
            return true;
        }
        else if (station != null) {
            Bundle logParams = new Bundle();
            logParams.putString( "identifier", station.code );
            logParams.putString( "map_type", "geo" );
            AnalyticsManager.getInstance().logEventToFirebase("MapView_Map_TapStation", logParams);
            // Recorded before the step-through check, so the last geo-map station is updated even
            // during step-through.
            appViewModel.getLastGeoStation().setValue(stationcode);
        }
        else {
            Logger.warn(TAG, "onMarkerClick station does not exist, ignore");
            return true;
        }

        if (StringUtils.isActiveFragment(appViewModel, "stepthrough")) {
            // no action while step through
        } else {
            Logger.debug(TAG, "onMarkerClick valid state to select");

            // LiveData setValue notifies observers synchronously, so observers of the map action
            // see ACTION_SELECT before the end points change below.
            appViewModel.getMapAction().setValue(AppViewModel.Action.ACTION_SELECT);

            if ( routeViewModel.getEndPoints().getValue() != null ) {

                // Tapping a station that is already an endpoint clears it. Only if nothing was
                // cleared is the station assigned to the side named by the selection direction.
                boolean deselected = deselectClusterForPoi(stationcode, null);
                Logger.debug(TAG, "onMarkerClick deselected " + deselected);

                if (! deselected) {
                    if ( routeViewModel.getSelectionDirection().getValue() == MainController.Direction.FROM) {
                        // A station already set as TO is not also set as FROM, and the else branch
                        // applies the same rule the other way.
                        if (! stationcode.equals(routeViewModel.getToCluster())) {
                            MainController.EndPoints endPoints = routeViewModel.copyEndPoints();
                            endPoints.from = new Destination(stationcode);
                            routeViewModel.getEndPoints().setValue(endPoints);
                            Logger.debug(TAG, "onMarkerClick selected as from");
                        }
                    } else {
                        if (! stationcode.equals(routeViewModel.getFromCluster())) {
                            MainController.EndPoints endPoints = routeViewModel.copyEndPoints();
                            endPoints.to = new Destination(stationcode);
                            routeViewModel.getEndPoints().setValue(endPoints);
                            Logger.debug(TAG, "onMarkerClick selected as to");
                        }
                    }
                }
            }
        }

        Logger.debug(TAG, "onMarkerClick done");

        if (getActivity() != null) {
            // Runs for every tap that gets this far, including during step-through, as long as an
            // activity is attached.
            MapButtonHelper.onStationSelected(getActivity(), routeViewModel, appViewModel);
        }

        // consume event
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards pause to the MapView.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /**
     * Builds the leg's station list (start, intermediate stops, end), adds each known station's
     * coordinates to the bounds, and restyles its markers. When onService, one polyline is then
     * drawn for the leg. Example: start A, stops [B], end C gives [A,B,C]; A and B are added at
     * i=1 and C at i=2, three points in all.
     */
    public final void drawRouteLegs(JSONObject legData, int legNum, LatLngBounds.Builder builder, boolean onService) throws JSONException {
        final ArrayList<String> stations = new ArrayList<>();
        stations.add(legData.getJSONObject("start").optString("code"));

        // The intermediate_stops_plus list is preferred; intermediate_stops is used only when it
        // is missing or empty.
        JSONArray intermed = legData.optJSONArray("intermediate_stops_plus");
        if (intermed == null || intermed.length() == 0) {
            intermed = legData.optJSONArray("intermediate_stops");
        }

        if (intermed != null && intermed.length() > 0) {
            for (int i = 0; i < intermed.length(); i++) {
                stations.add(intermed.optJSONObject(i).optString("code"));
            }
        }

        stations.add(legData.getJSONObject("end").optString("code"));

        final ArrayList<LatLng> destinations = new ArrayList<>();

        Logger.debug(TAG, "stations on leg [" + stations + "]");
        for (int i = 1; i < stations.size(); i++) {
            final String stationCode = stations.get(i);
            final String previousStationCode = stations.get(i - 1);

            final RouteModel.Station curr = routeViewModel.getNetwork().getValue() != null ? routeViewModel.getNetwork().getValue().getStation(stationCode) : null;
            final RouteModel.Station prev = routeViewModel.getNetwork().getValue() != null ? routeViewModel.getNetwork().getValue().getStation(previousStationCode) : null;

            // The first station is added only in the first pass. Codes the network does not know
            // are skipped, so the line joins only known stations.
            if (prev != null && i == 1) {
                destinations.add(new LatLng(prev.latitude, prev.longitude));
                updateStationMarkers(prev, builder);
            }
            if (curr != null) {
                destinations.add(new LatLng(curr.latitude, curr.longitude));
                updateStationMarkers(curr, builder);
            }
        }

        if (onService) {
            JSONObject serviceJson = legData.optJSONObject("service");
            String service_code = legData.optString("service_code");
            // if still blank and the mode it is a single mode walk, it is the same as a walk service, actually
            if (service_code.length() == 0 && legData.optString("mode").equals("WALK")) {
                service_code = legData.optString("mode");
            }
            // A service object embedded in the leg takes priority. Otherwise the service is looked
            // up by its code, and a blank code on a WALK leg becomes the WALK service.
            RouteModel.RouteLine service = serviceJson != null ? new RouteModel.RouteLine(serviceJson) : routeViewModel.getNetwork().getValue().getService(service_code);

            // draw line
            Logger.debug(TAG,"route service code is " + legData.optString("service_code"));
            Logger.debug(TAG,"route service is " + serviceJson);
            drawLegPolyline( legNum, service, destinations  );
        }
    }

    /**
     * Places three markers for a POI endpoint: a route pin at the POI, the POI's own marker tagged
     * with its nearest station's code, and a route circle on that station. A coordinate parse
     * failure or unknown cluster throws into the catch, which prints and stops; any marker added
     * before the failure stays on the map.
     */
    public final void drawPoiMarker(final PointOfInterest poi, final int pinKind, int circleKind) {
        if (poi == null) {
            return;
        }

        try {
            final String cluster = poi.getCluster();
            final LatLng latLng = new LatLng(Double.valueOf(poi.getLatitude()), Double.valueOf(poi.getLongitude()));
            addRoutePinMarker(latLng, pinKind, cluster);

            final RouteModel.Station nearestStart = routeViewModel.getNetwork().getValue().getStation(cluster);
            ValuePair<MarkerOptions, JSONObject> poiMarker = markerIconFactory.poiMarker(latLng, poi.getType(), poi.getId(), nearestStart.code, true, true, this);

            addTaggedMarker(poiMarker.first, poiMarker.second);

            // add pin at station
            final LatLng nearestLatLng = new LatLng(nearestStart.latitude, nearestStart.longitude);
            addRouteCircleMarker(nearestLatLng, circleKind, cluster);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws the walk between a POI and its cluster's station, styled as the WALK service on leg 0.
     * It uses the encoded walk path when one exists. Otherwise it draws a straight two-point line
     * from the POI to the station.
     */
    public final void drawPoiRoute(@Nullable final PointOfInterest poi) {
        if (poi == null) {
            return;
        }

        if (poi.getWalkPolyline() != null && poi.getWalkPolyline().length() > 0) {
            Logger.debug(TAG, "drawPolylineFromEncoding draw poi walk draw poly");
            drawEncodedPolyline(
                    null,
                    0,
                    routeViewModel.getNetwork().getValue().getService("WALK"),
                    poi.getWalkPolyline());
        } else {
            ArrayList<LatLng> destinations = new ArrayList<>();
            destinations.add(new LatLng(Double.valueOf(poi.getLatitude()), Double.valueOf(poi.getLongitude())));
            RouteModel.Station nearestStart = routeViewModel.getNetwork().getValue().getStation(poi.getCluster());
            destinations.add(new LatLng(nearestStart.latitude, nearestStart.longitude));
            drawLegPolyline(0, routeViewModel.getNetwork().getValue().getService("WALK"), destinations);
        }
    }

    /**
     * Decodes the polyline with PolyUtil and colours it with the service's background colour, or
     * black for a monochrome service. The line is wider at NEAR zoom, and it extends the bounds
     * builder when one is given. The tag stores the encoding as id plus the leg and colour, so
     * highlightRouteLeg can restore the colour later.
     */
    public final void drawEncodedPolyline(LatLngBounds.Builder builder, int leg, final RouteModel.RouteLine service, final String encodedPoly) {
        if (routeViewModel.getNetwork().getValue() == null) {
            return;
        }

        Logger.debug(TAG, "draw polyline with service code " + service.code);
        String serviceColourHex = service.json.optString("line_background_color", "");
        if (service.isMonochrome()) {
            serviceColourHex = "#000000";
        }
        // line_background_color must be a string Color.parseColor accepts, such as #RRGGBB;
        // parseColor throws IllegalArgumentException otherwise.
        final int serviceColour = Color.parseColor(serviceColourHex);

        final List<LatLng> destinations = PolyUtil.decode(encodedPoly);
        final PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.geodesic(true);
        polylineOptions.color(serviceColour);
        // Route pins and circles use zIndex 4, so they are drawn above this line.
        polylineOptions.zIndex(2);
        if (zoomLevel == ZoomLevel.NEAR) {
            polylineOptions.width(26);
        }
        else {
            polylineOptions.width(20);
        }

        for (LatLng ll : destinations) {
            polylineOptions.add(ll);
            if (builder != null) {
                builder.include(ll);
            }
        }

        polylineOptions.jointType(JointType.ROUND);

        final Polyline polyline = googleMap.addPolyline(polylineOptions);

        // The dotted pattern is set on the Polyline returned by addPolyline, which applies it to
        // the line already on the map.
        if ("WALK".equals(service.code) || service.isMonochrome()) {
            List<PatternItem> pattern = Arrays.asList(
                    new Dot(), new Gap(4));
            polyline.setPattern(pattern);
        }

        JSONObject polylineJson = new JSONObject();
        try {
            polylineJson.put("id", encodedPoly);
            polylineJson.put("encoding", encodedPoly);
            polylineJson.put("route", true);
            polylineJson.put("routeleg", leg);
            // The colour string is saved so the back action in highlightRouteLeg can restore it at
            // full alpha.
            polylineJson.put("servicecolour", serviceColourHex);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        polyline.setTag(polylineJson);
        polylines.add(polyline);
    }

    /**
     * Styles the line the same way as drawEncodedPolyline, but from an explicit point list and
     * without touching any bounds. The tag id is built from the leg number.
     */
    public final void drawLegPolyline(final int leg, final RouteModel.RouteLine service, final ArrayList<LatLng> destinations) {

        Logger.debug(TAG,"service is " + service);
        String serviceColour = "";
        final PolylineOptions polylineOptions = new PolylineOptions();

        serviceColour = service.json.optString("line_background_color", "");
        if (service.isMonochrome()) {
            serviceColour = "#000000";
        }
        polylineOptions.geodesic(true);
        polylineOptions.color(Color.parseColor(serviceColour));

        if (zoomLevel == ZoomLevel.NEAR) {
            polylineOptions.width(26);
        }
        else {
            polylineOptions.width(20);
        }

        polylineOptions.zIndex(2);
        polylineOptions.jointType(JointType.ROUND);

        polylineOptions.addAll(destinations);

        JSONObject polylineJson = new JSONObject();
        try {
            // For leg 2 the id is route_leg_2, unlike encoded polylines, which use the encoding as
            // their id.
            polylineJson.put("id", "route_leg_" + leg);
            polylineJson.put("route", true);
            polylineJson.put("routeleg", leg);
            polylineJson.put("servicecolour", serviceColour);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final Polyline polyline = googleMap.addPolyline(polylineOptions);

        if ("WALK".equals(service.code) || service.isMonochrome()) {
            List<PatternItem> pattern = Arrays.asList(
                    new Dot(), new Gap(4));
            polyline.setPattern(pattern);
        }

        polyline.setTag(polylineJson);
        polylines.add(polyline);
    }

    /**
     * Maps the kind through StateMapping.pinType to a pin drawable; any unlisted type falls back
     * to the start pin. The pin is added at zIndex 4 and tagged as a ROUTE marker, with the
     * cluster recorded only when it is non-empty. The next showRoute discards ROUTE markers, and
     * tapping one clears its cluster's endpoint.
     */
    public final void addRoutePinMarker(LatLng latLng, int kind, String cluster) {

        int pinIcon;
        switch (StateMapping.pinType(kind)) {
            case StateMapping.PIN_END_WALKFROM: pinIcon = R.drawable.icon_pin_end_walkfrom; break;
            case StateMapping.PIN_CHANGE_WALKTO: pinIcon = R.drawable.icon_pin_change_walkto; break;
            case StateMapping.PIN_CHANGE_WALKFROM: pinIcon = R.drawable.icon_pin_change_walkfrom; break;
            case StateMapping.PIN_CHANGE: pinIcon = R.drawable.icon_pin_change; break;
            case StateMapping.PIN_END: pinIcon = R.drawable.icon_pin_end; break;
            case StateMapping.PIN_START_WALKTO: pinIcon = R.drawable.icon_pin_start_walkto; break;
            default: pinIcon = R.drawable.icon_pin_start; break;
        }


        final JSONObject routeStartEndMarkerJson = new JSONObject();
        try {
            routeStartEndMarkerJson.put("id", "ROUTE");
            routeStartEndMarkerJson.put("drawable", pinIcon);
            if (cluster != null && cluster.length() > 0) {
                routeStartEndMarkerJson.put("cluster", cluster);
            }
            routeStartEndMarkerJson.put("type", "ROUTE");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // requireNonNull throws if the fragment is detached, because the bitmap needs the activity
        // as context.
        Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng).zIndex(4).icon(markerIconFactory.bitmapFromDrawable(Objects.requireNonNull(getActivity()), pinIcon)));
        marker.setTag(routeStartEndMarkerJson);
        markers.add(marker);
    }

    /**
     * Circle variant of addRoutePinMarker with the same kind mapping and tag. The 0.5,0.5 anchor
     * centres the circle on the station, whereas the pin uses the default bottom-centre anchor.
     */
    public final void addRouteCircleMarker(LatLng latLng, int kind, String cluster) {
        int pinIcon;
        switch (StateMapping.pinType(kind)) {
            case StateMapping.PIN_END: pinIcon = R.drawable.icon_circle_end; break;
            case StateMapping.PIN_CHANGE: pinIcon = R.drawable.icon_circle_change; break;
            case StateMapping.PIN_CHANGE_WALKFROM: pinIcon = R.drawable.icon_circle_change_walkfrom; break;
            case StateMapping.PIN_CHANGE_WALKTO: pinIcon = R.drawable.icon_circle_change_walkto; break;
            case StateMapping.PIN_END_WALKFROM: pinIcon = R.drawable.icon_circle_end_walkfrom; break;
            case StateMapping.PIN_START_WALKTO: pinIcon = R.drawable.icon_circle_start_walkto; break;
            default: pinIcon = R.drawable.icon_circle_start; break;
        }
        Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng).zIndex(4).anchor(0.5f, 0.5f).icon(markerIconFactory.bitmapFromDrawable(Objects.requireNonNull(getActivity()), pinIcon)));

        JSONObject routeStartEndMarkerJson = new JSONObject();
        try {
            routeStartEndMarkerJson.put("id", "ROUTE");
            routeStartEndMarkerJson.put("drawable", pinIcon);
            if (cluster != null && cluster.length() > 0) {
                routeStartEndMarkerJson.put("cluster", cluster);
            }
            routeStartEndMarkerJson.put("type", "ROUTE");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }


        marker.setTag(routeStartEndMarkerJson);
        markers.add(marker);
    }

    /**
     * Returns the marker's tag when it is a JSONObject, otherwise a fresh empty object, so callers
     * can use optString without null checks. Writes to that fresh object do not reach the marker
     * unless it is set as the tag.
     */
    public JSONObject getMarkerJson(Marker marker) {
        JSONObject markerJson = new JSONObject();
        if (marker.getTag() instanceof JSONObject) {
            markerJson = (JSONObject) marker.getTag();
        }

        return markerJson;
    }

    /**
     * Same contract as getMarkerJson, applied to polylines.
     */
    public JSONObject getPolylineJson(Polyline polyline) {
        JSONObject polylineJson = new JSONObject();
        if (polyline.getTag() instanceof JSONObject) {
            polylineJson = (JSONObject) polyline.getTag();
        }

        return polylineJson;
    }

    /**
     * Handles map events from the shared view model and does nothing without a current route. A
     * back action restores every route polyline to its saved colour at full alpha. A show-leg
     * event zooms to the start station, else the end station, else the event's coordinates.
     * Otherwise plain coordinates, then a cluster, are zoomed to, in that order.
     */
    public final void highlightRouteLeg(JSONObject eventJson) {
        Logger.debug(TAG, "geo highlightRouteLeg [" + eventJson + "]");

        if (routeViewModel.getRoute().getValue() == null) {
            Logger.debug(TAG, "geo highlightRouteLeg no route");
            return;
        }

        if (eventJson.has("action")) {
            Logger.debug(TAG, "geo action received");

            if ("back".equalsIgnoreCase(eventJson.optString("action"))) {
                Logger.debug(TAG, "geo highlightRouteLeg action back received");
                final int index = -1;
                Logger.debug(TAG,"geo highlightLegOnRoute index = " + index);

                if (routeViewModel.getRoute().getValue() != null) {
                    for (Polyline polyline : polylines) {
                        JSONObject polylineJson = getPolylineJson(polyline);
                        if (polylineJson.optBoolean("route", false)) {
                            // setAlphaComponent with 255 makes the stored colour fully opaque; for
                            // example #80FF0000 becomes #FFFF0000.
                            polyline.setColor(ColorUtils.setAlphaComponent(Color.parseColor(polylineJson.optString("servicecolour")), 255));
                        }
                    }
                }

            }

        }
        else if (eventJson.has("geo_map_show_leg") && eventJson.optBoolean("geo_map_show_leg")) {
            Logger.debug(TAG, "geo highlightRouteLeg locate show leg ");
            String stationId = eventJson.optString("stationAtStart");
            // optString returns an empty string for a missing key, so an absent start station
            // falls back to the end station.
            if (stationId == null || stationId.length() == 0) {
                stationId = eventJson.optString("stationAtEnd");
            }
            Logger.debug(TAG, "geo highlightRouteLeg locate show leg stationid = " + stationId);
            if (stationId.length() == 0) {
                Logger.debug(TAG, "geo highlightRouteLeg locate show leg with no staiton id, use lat lng");
                zoomToCoordinates(eventJson.optString("geo_map_latitude"), eventJson.optString("geo_map_longitude"));
            } else {
                zoomToStation(stationId);
            }
        }
        else if (eventJson.has("geo_map_latitude") && eventJson.has("geo_map_longitude")) {
            Logger.debug(TAG, "geo highlightRouteLeg locate latlng received ");
            zoomToCoordinates(eventJson.optString("geo_map_latitude"), eventJson.optString("geo_map_longitude"));
        }
        else if (eventJson.has("geo_map_cluster")) {
            String cluster = eventJson.optString("geo_map_cluster");
            Logger.debug(TAG, "geo highlightRouteLeg locate station received " + cluster);
            zoomToStation(cluster);
        }
    }

    /**
     * Applies only to online journeys whose from and to clusters are equal. It counts how often
     * that cluster code appears in the journey's JSON text. Exactly two matches, such as only the
     * fromcluster and tocluster values, is taken to mean the route skips the cluster. In that case
     * its markers are drawn unselected, tagged selectedstate 1 and faded to 30% opacity.
     */
    public final void unselectRouteClusters(JSONObject journey) throws JSONException {
        Logger.debug(TAG,"routeJson check [" + journey.optString("fromcluster") + "] vs [" + journey.optString("tocluster") + "]");
        if (journey.optString("fromcluster").equals(journey.optString("tocluster")) && journey.optBoolean("online",false)) {
            Logger.debug(TAG,"routeJson route is POI to POI across same cluster and online");

            int matchcount = 0;
            Pattern pattern = Pattern.compile(journey.optString("fromcluster"));
            // Matches are counted across the whole serialized journey, so any other field
            // containing the same code, such as a stop code, raises the count above two.
            Matcher matcher = pattern.matcher(journey.toString());

            while (matcher.find()) {
                matchcount++;
            }
            if (matchcount != 2) {
                // not a POI to POI route
            } else {
                Logger.debug(TAG, "routeJson route is POI to POI across same cluster and skips the cluster");

                for (Marker marker : markers) {
                    if (marker != null) {
                        JSONObject markerJson = (JSONObject) marker.getTag();
                        // Markers are matched by a tag id equal to the cluster code, which can be
                        // a station marker or a title marker.
                        if (markerJson != null && markerJson.optString("id").equals(journey.optString("fromcluster"))) {
                            Logger.debug(TAG, "routeJson id matches cluster");
                            final boolean interchange = markerJson.optBoolean("interchange", false);
                            final String markerType = markerJson.optString("type");
                            Logger.debug(TAG, "routeJson route update a from or to cluster to unselected because it isn't used");
                            if (markerType.equals("STATION")) {
                                Logger.debug(TAG, "routeJson route update the station marker to look unselected");
                                // Station markers keep their highlight colour but get the
                                // UNSELECTED state, while title markers are redrawn from their
                                // stored title text.
                                marker.setIcon(markerIconFactory.stationIconWithHighlight(getContext(), interchange, StateMapping.UNSELECTED, markerJson.optString("highlight_colour"), this));
                            } else if (markerType.equals("TITLE")) {
                                Logger.debug(TAG, "routeJson route update the title marker to look unselected");
                                String markerTitle = markerJson.optString("title_text");
                                marker.setIcon(markerIconFactory.titleIcon(markerTitle, false, this));
                            }


                            // The tag is updated and set back on the marker so later readers of
                            // selectedstate see 1.
                            markerJson.put("selectedstate", 1);
                            marker.setTag(markerJson);
                            marker.setAlpha(0.3f);
                        }
                    }
                }
            }
        }
    }
}
