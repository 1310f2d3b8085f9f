/*
 * Robolectric tests of the geographic map fragment. Each test builds a new HomeScreen and opens
 * the map through open, which waits until the map object exists and the HARBOUR station marker has
 * been drawn. Tests then drive the map with marker taps, LiveData values on the controllers and
 * camera moves, and check the markers, polylines, camera, sheets and the journey's chosen
 * stations. Markers and polylines carry a JSONObject tag that the tests read for their type,
 * cluster, drawable, selected state and id. choose sets both ends of a journey directly, as a
 * search would.
 */
package app.geomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static app.HomeScreen.await;
import static app.HomeScreen.click;
import static app.HomeScreen.marker;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.melvovio.analytics.AnalyticsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.HomeScreen;
import app.navigation.MainNavigator;
import app.network.RouteModel;
import app.route.Destination;
import app.route.PointOfInterest;
import app.services.AppServices;
import app.viewmodel.AppViewModel;
import app.viewmodel.MainController;
import uk.co.mxdata.munichmetro.R;

@RunWith(RobolectricTestRunner.class)
public class GeoMapFragmentTest {

    /** Opens the geographic map and waits for its network. */
    static GeoMapFragment open(HomeScreen home) throws InterruptedException {
        // home.geo() shows the geographic map; the same fragment instance is returned again later,
        // so tests may keep using geo after switching away and back.
        GeoMapFragment geo = home.geo();
        // Waiting for the HARBOUR marker as well as googleMap means callers get a map whose
        // network has been drawn, not just created.
        await(() -> geo.googleMap != null && marker(geo, "STATION", "HARBOUR") != null);
        return geo;
    }

    /**
     * Every marker in these tests is tagged with a JSONObject; the cast throws if a marker has
     * another kind of tag.
     */
    static JSONObject tag(Marker marker) {
        return (JSONObject) marker.getTag();
    }

    static Polyline line(GeoMapFragment geo, String id) {
        for (Polyline polyline : geo.googleMap.polylines) {
            // optString returns "" for a polyline without an id, so it never matches a non-empty
            // id; id itself must not be null.
            if (id.equals(((JSONObject) polyline.getTag()).optString("id"))) {
                return polyline;
            }
        }
        // A null result is what later tests assert to show that a line, such as a route leg, has
        // been removed.
        return null;
    }

    /** Picks the journey's ends, each with the place it was chosen for, as the search screen would. */
    static void choose(MainController journey, String from, String fromPoi, String to) throws Exception {
        // The edited ends are handed back through setValue so observers of getEndPoints run as
        // they would after a real search.
        MainController.EndPoints ends = journey.copyEndPoints();
        ends.from = new Destination(from);
        if (fromPoi != null) {
            // The place is looked up by its id under the POI store's "pois" object; getJSONObject
            // throws JSONException if no such id exists.
            ends.from.poi = new PointOfInterest(journey.getPoiStore().pois.getJSONObject("pois").getJSONObject(fromPoi));
        }
        ends.to = new Destination(to);
        journey.getEndPoints().setValue(ends);
    }

    @Test
    public void switchOpensTheStyledMapOverTheNetworkCentre() throws Exception {
        HomeScreen home = new HomeScreen();
        GeoMapFragment geo = open(home);
        assertTrue(home.map.isHidden());
        GoogleMap map = geo.googleMap;
        assertTrue(map.style.json.contains("\"featureType\": \"poi\""));
        assertEquals(48.1373, map.camera.target.latitude, 1e-6);
        assertEquals(11.5835833, map.camera.target.longitude, 1e-6);
        assertEquals(13f, map.camera.zoom, 0f);
        assertEquals(10f, map.minZoom, 0f);
        assertEquals(17f, map.maxZoom, 0f);
        assertFalse(map.uiSettings.compassEnabled || map.uiSettings.tiltGesturesEnabled || map.uiSettings.rotateGesturesEnabled);
        // The counts cover the whole drawn network: 6 polylines and 12 markers before any journey
        // is chosen.
        assertEquals(6, map.polylines.size());
        assertEquals(0xff1976d2, line(geo, "L2X:WEST-HARBOUR").color);
        assertEquals(12, map.markers.size());
        assertTrue(tag(marker(geo, "STATION", "CENTRAL")).getBoolean("interchange"));
        assertFalse(tag(marker(geo, "STATION", "WEST")).getBoolean("interchange"));
        assertEquals("East Market", tag(marker(geo, "TITLE", "EAST")).getString("title_text"));
    }

    @Test
    public void mapWithoutANetworkIsCentredWhenTheNetworkArrives() throws Exception {
        HomeScreen home = new HomeScreen();
        RouteModel network = home.activity.mainController.network.getValue();
        // Clearing the network before the map opens makes it come up with nothing to centre on, so
        // the camera stays at (0, 0).
        home.activity.mainController.network.setValue(null);
        GeoMapFragment geo = home.geo();
        await(() -> geo.googleMap != null);
        assertEquals(new LatLng(0, 0), geo.googleMap.camera.target);

        // Putting the network back must both draw the markers and recentre the camera on the same
        // centre the first test checks.
        home.activity.mainController.network.setValue(network);
        await(() -> marker(geo, "STATION", "HARBOUR") != null);
        assertEquals(48.1373, geo.googleMap.camera.target.latitude, 1e-6);
    }

    @Test
    public void bothSwitchesKeepOneSelectionAndRefreshTheShownMap() throws Exception {
        HomeScreen home = new HomeScreen();
        // Taps on the other map pick EAST as the destination and then NORTH as the origin, so a
        // route already exists when the geo map opens.
        home.tap("EAST", 300, 200);
        home.tap("NORTH", 200, 60);
        GeoMapFragment geo = open(home);
        await(() -> marker(geo, "ROUTE", "NORTH") != null);
        // EAST, picked first, gets the end pin, matching the destination-then-origin order the
        // station-tap test shows.
        assertEquals(R.drawable.icon_pin_end, tag(marker(geo, "ROUTE", "EAST")).getInt("drawable"));
        // The second leg's points are compared through List.toString, so both the LatLng values
        // and their order must match.
        assertEquals("[" + new LatLng(48.1374, 11.5755) + ", " + new LatLng(48.137, 11.605) + "]",
                line(geo, "route_leg_1").options.points.toString());
        assertEquals(View.VISIBLE, geo.goButtonCard.getVisibility());

        // The switch button hides the geo map and shows home.map, with the selection kept in the
        // shared controller.
        geo.mapSwitchButton.performClick();
        HomeScreen.idle();
        assertTrue(geo.isHidden());
        assertTrue(home.map.isVisible());
        // Tapping NORTH again clears the origin; the checks below show the geo map reflects this
        // on return: no leg, no NORTH pin, Go hidden and Get here shown.
        home.tap("NORTH", 200, 60);

        home.geo();
        await(() -> marker(geo, "ROUTE", "EAST") != null);
        assertNull(line(geo, "route_leg_1"));
        assertNull(marker(geo, "ROUTE", "NORTH"));
        assertEquals(View.GONE, geo.goButtonCard.getVisibility());
        assertEquals(View.VISIBLE, geo.getHereCard.getVisibility());
    }

    @Test
    public void stationTapsPickTheDestinationThenTheOriginOrClearThem() throws Exception {
        HomeScreen home = new HomeScreen();
        GeoMapFragment geo = open(home);
        MainController journey = geo.routeViewModel;
        // With nothing chosen, a station tap sets the destination, logs the tap and half-expands
        // the station sheet.
        click(geo, "STATION", "EAST");
        assertEquals("EAST", journey.getToStation());
        assertTrue(home.logged("MapView_Map_TapStation"));
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        // eventParams runs parallel to events, so lastIndexOf gives the parameters of the newest
        // tap event, which must name the geo map.
        assertEquals("geo", analytics.eventParams.get(analytics.events.lastIndexOf("MapView_Map_TapStation")).getString("map_type"));
        assertEquals(AppViewModel.Action.ACTION_SELECT, geo.appViewModel.getMapAction().getValue());
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, (int) geo.appViewModel.getStationSheetState().getValue());
        await(() -> marker(geo, "ROUTE", "EAST") != null);

        // A title marker acts like its station: with a destination set, NORTH becomes the origin.
        click(geo, "TITLE", "NORTH");
        assertEquals("NORTH", journey.getFromStation());
        await(() -> marker(geo, "ROUTE", "NORTH") != null);
        // Tapping the chosen origin again clears it and leaves the destination in place.
        click(geo, "STATION", "NORTH");
        assertNull(journey.getFromStation());
        assertEquals("EAST", journey.getToStation());
        await(() -> marker(geo, "ROUTE", "EAST") != null);
    }

    @Test
    public void searchIgnoresTapsAndStepThroughKeepsTheSelection() throws Exception {
        HomeScreen home = new HomeScreen();
        GeoMapFragment geo = open(home);
        // While the search fragment is active a station tap picks nothing and the station sheet
        // stays hidden.
        geo.appViewModel.getActiveFragment().setValue("search");
        click(geo, "STATION", "EAST");
        assertNull(geo.routeViewModel.getToStation());
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, (int) geo.appViewModel.getStationSheetState().getValue());

        geo.appViewModel.getActiveFragment().setValue("stepthrough");
        click(geo, "STATION", "EAST");
        assertNull(geo.routeViewModel.getToStation());
        // This check passes if either tap was logged; it does not tell which one.
        assertTrue(home.logged("MapView_Map_TapStation"));
    }

    @Test
    public void routeIsDrawnWithItsLegsThePlaceItsWalkAndTheEnds() throws Exception {
        HomeScreen home = new HomeScreen();
        GeoMapFragment geo = open(home);
        // Choosing CENTRAL for the place P1 adds a walk from the place to the station, shown by
        // the POI marker and the dotted line.
        choose(geo.routeViewModel, "CENTRAL", "P1", "EAST");
        await(() -> marker(geo, "POI", "CENTRAL") != null);

        Polyline walk = line(geo, "wyxdH{yseA_DkC_DgJ");
        // The walk has three points and ends at the place's longitude, 11.578, the same position
        // the POI marker is asserted at below.
        assertEquals(3, walk.options.points.size());
        assertEquals(11.578, walk.options.points.get(2).longitude, 1e-9);
        assertEquals(0xff000000, walk.color);
        assertTrue(walk.pattern.get(0) instanceof Dot);
        Polyline leg = line(geo, "route_leg_0");
        assertEquals(0xff1976d2, leg.color);
        assertEquals(20f, leg.options.width, 0f);

        assertEquals(new LatLng(48.139, 11.578), marker(geo, "POI", "CENTRAL").getPosition());
        // Index 0 takes the CENTRAL route marker at the place's latitude, 48.139, and index 1 the
        // other CENTRAL route marker; only these two slots are read.
        int[] drawables = new int[3];
        for (Marker marker : geo.googleMap.markers) {
            JSONObject tag = tag(marker);
            if (tag.optString("type").equals("ROUTE") && tag.optString("cluster").equals("CENTRAL")) {
                drawables[marker.getPosition().latitude == 48.139 ? 0 : 1] = tag.getInt("drawable");
            }
        }
        assertEquals(R.drawable.icon_pin_start, drawables[0]);
        assertEquals(R.drawable.icon_circle_start_walkto, drawables[1]);
        assertEquals(R.drawable.icon_pin_end, tag(marker(geo, "ROUTE", "EAST")).getInt("drawable"));
        // EAST, the destination, is tagged with state 2, while NORTH, outside the journey, gets 3
        // and its title is dimmed to 0.3.
        assertEquals(2, tag(marker(geo, "STATION", "EAST")).getInt("selectedstate"));
        assertEquals(3, tag(marker(geo, "STATION", "NORTH")).getInt("selectedstate"));
        assertEquals(0.3f, marker(geo, "TITLE", "NORTH").alpha, 0f);
        assertEquals(1f, marker(geo, "TITLE", "EAST").alpha, 0f);
    }

    @Test
    public void placeAndRoutePinTapsClearTheirEndOutsideStepThrough() throws Exception {
        HomeScreen home = new HomeScreen();
        GeoMapFragment geo = open(home);
        MainController journey = geo.routeViewModel;
        choose(journey, "CENTRAL", "P1", "EAST");
        await(() -> marker(geo, "POI", "CENTRAL") != null);
        // In step-through a route pin tap leaves the destination as it was.
        geo.appViewModel.getActiveFragment().setValue("stepthrough");
        click(geo, "ROUTE", "EAST");
        assertEquals("EAST", journey.getToStation());

        // Outside step-through the same tap clears the destination, and the origin's route marker
        // is drawn again on its own.
        geo.appViewModel.getActiveFragment().setValue("route");
        click(geo, "ROUTE", "EAST");
        assertNull(journey.getToStation());
        await(() -> marker(geo, "ROUTE", "CENTRAL") != null);
        choose(journey, "CENTRAL", "P1", "EAST");
        await(() -> marker(geo, "POI", "CENTRAL") != null);
        // Tapping the place marker clears the origin it was chosen for, leaving EAST as the
        // destination.
        click(geo, "POI", "CENTRAL");
        assertNull(journey.getFromStation());
        await(() -> marker(geo, "ROUTE", "EAST") != null);
    }

    @Test
    public void deselectingASharedClusterKeepsTheEndChosenForAPlace() throws Exception {
        HomeScreen home = new HomeScreen();
        GeoMapFragment geo = open(home);
        MainController journey = geo.routeViewModel;
        // Both ends are CENTRAL; only the destination is then given the place P1, edited on the
        // current value without a new setValue.
        choose(journey, "CENTRAL", null, "CENTRAL");
        journey.getEndPoints().getValue().to.poi = new PointOfInterest(new JSONObject("{\"id\":\"P1\"}"));
        // Deselecting the shared cluster returns true and clears only the origin, since the
        // destination belongs to a place.
        assertTrue(geo.deselectCluster("CENTRAL"));
        assertNull(journey.getFromStation());
        assertEquals("CENTRAL", journey.getToStation());
        await(() -> marker(geo, "ROUTE", "CENTRAL") != null);

        // A place id that matches no end returns false and changes nothing.
        assertFalse(geo.deselectClusterForPoi("CENTRAL", "P2"));
        // Matching on the place id P1 alone, with an empty cluster, clears the destination, after
        // which the plain network markers are drawn.
        assertTrue(geo.deselectClusterForPoi("", "P1"));
        assertNull(journey.getToStation());
        await(() -> marker(geo, "STATION", "HARBOUR") != null);
    }

    @Test
    public void gesturesCollapseTheOpenSheetAndOtherCameraMovesDoNot() throws Exception {
        HomeScreen home = new HomeScreen();
        GeoMapFragment geo = open(home);
        BottomSheetBehavior sheet = ((MainNavigator) AppServices.instance.navigator).stationSheet;
        click(geo, "STATION", "EAST");
        await(() -> marker(geo, "ROUTE", "EAST") != null);
        // A camera move made by code leaves the half-expanded station sheet as it was.
        geo.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(48.13, 11.6), 14));
        HomeScreen.idle();
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, sheet.getState());

        // The same move made as a user gesture collapses the sheet.
        geo.googleMap.gesture(CameraUpdateFactory.newLatLngZoom(new LatLng(48.14, 11.6), 14));
        HomeScreen.idle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
    }

    @Test
    public void zoomBandsResizeStationsAndShowNamesOnlyNear() throws Exception {
        HomeScreen home = new HomeScreen();
        GeoMapFragment geo = open(home);
        // Icon sizes are in dp, so the expected widths scale with density; at density 2 the far
        // and near widths are 16 and 48 pixels.
        float density = geo.getResources().getDisplayMetrics().density;
        geo.googleMap.gesture(CameraUpdateFactory.newLatLngZoom(new LatLng(48.14, 11.6), 11));
        assertEquals(GeoMapFragment.ZoomLevel.FAR, geo.zoomLevel);
        // At zoom 11 the map is in the FAR band: station icons are 8 dp wide and titles are
        // hidden.
        assertEquals(Math.round(8 * density), marker(geo, "STATION", "WEST").icon.bitmap.getWidth());
        assertFalse(marker(geo, "TITLE", "WEST").visible);

        geo.googleMap.gesture(CameraUpdateFactory.newLatLngZoom(new LatLng(48.14, 11.6), 14));
        assertEquals(GeoMapFragment.ZoomLevel.NEAR, geo.zoomLevel);
        // At zoom 14, in the NEAR band, icons grow to 24 dp and titles show.
        assertEquals(Math.round(24 * density), marker(geo, "STATION", "WEST").icon.bitmap.getWidth());
        assertTrue(marker(geo, "TITLE", "WEST").visible);
    }

    @Test
    public void selectedClusterAndMapEventsMoveTheCamera() throws Exception {
        HomeScreen home = new HomeScreen();
        GeoMapFragment geo = open(home);
        AppViewModel app = geo.appViewModel;
        // Selecting a cluster moves the camera onto it at zoom 16.
        app.getSelectedCluster().setValue("SOUTH");
        assertEquals(new LatLng(48.115, 11.576), geo.googleMap.camera.target);
        assertEquals(16f, geo.googleMap.camera.zoom, 0f);

        choose(geo.routeViewModel, "NORTH", null, "EAST");
        await(() -> marker(geo, "ROUTE", "NORTH") != null);
        app.getMapEvent().setValue(HomeScreen.json("{\"geo_map_cluster\":\"WEST\"}"));
        assertEquals(new LatLng(48.138, 11.54), geo.googleMap.camera.target);
        // Showing a leg that ends at CENTRAL centres on the point asserted earlier as the first
        // point of route_leg_1.
        app.getMapEvent().setValue(HomeScreen.json("{\"geo_map_show_leg\":true,\"stationAtEnd\":\"CENTRAL\"}"));
        assertEquals(new LatLng(48.1374, 11.5755), geo.googleMap.camera.target);
        // Latitude and longitude arrive as strings in the event and are still read as coordinates.
        app.getMapEvent().setValue(HomeScreen.json("{\"geo_map_latitude\":\"48.15\",\"geo_map_longitude\":\"11.6\"}"));
        assertEquals(new LatLng(48.15, 11.6), geo.googleMap.camera.target);

        Polyline leg = line(geo, "route_leg_0");
        // The leg's colour is made translucent first so the back action can be seen to restore the
        // opaque colour with the same RGB.
        leg.setColor(0x40d32f2f);
        app.getMapEvent().setValue(HomeScreen.json("{\"action\":\"back\"}"));
        assertEquals(0xffd32f2f, leg.color);
    }

    @Test
    public void getHerePlansFromTheNearestStationAndGoOpensTheRoute() throws Exception {
        HomeScreen home = new HomeScreen();
        // The nearest-station query is answered with NORTH, so Get here picks NORTH as the origin.
        home.js("station:nearest", "{\"code\":\"NORTH\"}");
        GeoMapFragment geo = open(home);
        click(geo, "STATION", "EAST");
        await(() -> marker(geo, "ROUTE", "EAST") != null);
        assertEquals(View.VISIBLE, geo.getHereCard.getVisibility());

        geo.getHereCard.performClick();
        assertEquals("NORTH", geo.routeViewModel.getFromStation());
        assertEquals("EAST", geo.routeViewModel.getToStation());
        await(() -> marker(geo, "ROUTE", "NORTH") != null);
        assertEquals(View.VISIBLE, geo.goButtonCard.getVisibility());

        // Go switches the active fragment to the route and fully expands the route sheet.
        geo.goButtonCard.performClick();
        HomeScreen.idle();
        assertEquals("route", geo.appViewModel.getActiveFragment().getValue());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, ((MainNavigator) AppServices.instance.navigator).routeSheet.getState());
    }

    @Test
    public void onlineJourneyWithinOneClusterDimsThatCluster() throws Exception {
        HomeScreen home = new HomeScreen();
        GeoMapFragment geo = open(home);
        // An offline journey within one cluster leaves that cluster fully opaque.
        geo.unselectRouteClusters(HomeScreen.json("{\"fromcluster\":\"WEST\",\"tocluster\":\"WEST\",\"online\":false}"));
        assertEquals(1f, marker(geo, "STATION", "WEST").alpha, 0f);

        // The same journey online dims both the WEST station and its title to 0.3, while other
        // clusters such as EAST stay opaque.
        geo.unselectRouteClusters(HomeScreen.json("{\"fromcluster\":\"WEST\",\"tocluster\":\"WEST\",\"online\":true}"));
        assertEquals(0.3f, marker(geo, "STATION", "WEST").alpha, 0f);
        assertEquals(0.3f, marker(geo, "TITLE", "WEST").alpha, 0f);
        assertEquals(1f, marker(geo, "STATION", "EAST").alpha, 0f);
    }
}
