/*
 * Exercises the bridge between the page that draws the map and the native screen. Taps and named
 * page events go through the simulated home screen, and their effects are read from the journey
 * controller, the app view model, the map view and the loggers. The tests cover endpoint choice by
 * tapping, route replies with interchange markers, locate replies that zoom or only draw a marker,
 * clear, nearest and initialised events, performance traces, and forwarded logs and toasts. Each
 * test builds a fresh HomeScreen, so state carries only between steps of one test.
 */
package app.maps.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.perf.metrics.Trace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.HomeScreen;
import app.geomap.MapFragment;
import app.viewmodel.AppViewModel;
import app.viewmodel.MainController;
import e.i.d.y.c_2;

@RunWith(RobolectricTestRunner.class)
public class MapJsBridgeTest {

    @Test
    public void tapsPickTheDestinationThenTheOriginAndShowTheRoute() throws Exception {
        HomeScreen home = new HomeScreen();
        MainController journey = home.map.journeyViewModel;
        // A tap on an unknown code at the map corner selects nothing.
        home.tap("NOWHERE", 1, 1);
        assertNull(journey.getToStation());

        // The first real tap fills the destination, not the origin, carrying the tap position and
        // the localized name. It logs the tap and opens the station sheet half expanded with the
        // here card visible.
        home.tap("EAST", 300, 200);
        MapMarker to = journey.getEndPoints().getValue().to.location;
        assertEquals(300, to.x);
        assertEquals("Ostmarkt", to.localizedName);
        assertTrue(home.logged("MapView_Map_TapStation"));
        assertEquals(AppViewModel.Action.ACTION_SELECT, home.map.appViewModel.getAction().getValue());
        assertEquals(to, home.map.mapView.toMarker);
        assertEquals("station", home.map.appViewModel.getActiveFragment().getValue());
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, (int) home.map.appViewModel.getStationSheetState().getValue());
        assertEquals(View.VISIBLE, home.map.getHereCard.getVisibility());

        // The second tap fills the origin. With two stations chosen, the map view gets a two-leg
        // route changing at CENTRAL, and the go button appears.
        home.tap("NORTH", 200, 60);
        assertEquals("NORTH", journey.getFromStation());
        assertEquals(2, (int) home.map.appViewModel.getSelectedStationCount().getValue());
        assertEquals("{\"legs\":[{\"service\":\"L1\",\"clusters\":[\"NORTH\",\"CENTRAL\"]},"
                + "{\"service\":\"L2\",\"clusters\":[\"CENTRAL\",\"EAST\"]}]}", home.map.mapView.route);
        assertEquals(View.VISIBLE, home.map.goButtonCard.getVisibility());

        // tapping the other end's station clears that end instead
        home.tap("EAST", 300, 200);
        assertNull(journey.getToStation());
    }

    @Test
    public void routeReplyMarksInterchangesWhenEnabledAndFitsTheRoute() throws Exception {
        HomeScreen home = new HomeScreen();
        home.tap("EAST", 300, 200);
        home.tap("NORTH", 200, 60);
        String reply = "{\"clusters\":[{\"code\":\"NORTH\",\"coords\":{\"x\":200,\"y\":60}},"
                + "{\"code\":\"CENTRAL\",\"coords\":{\"x\":200,\"y\":200}},{\"code\":\"EAST\",\"coords\":{\"x\":300,\"y\":200}}],"
                + "\"bounds\":{\"left\":200,\"top\":60,\"right\":300,\"bottom\":200}}";
        // Interchanges are off by default, so no marker is drawn even though CENTRAL lies between
        // the ends. Selection mode moves to FROM, and the bounds are taken from the reply, with a
        // right edge of 300.
        home.js("map:showRoute", reply);
        assertTrue(home.map.mapView.interchangeMarkers.isEmpty());
        assertEquals(MainController.Direction.FROM, home.map.journeyViewModel.getSelectionMode().getValue());
        assertEquals(300, home.map.mapView.bounds[2]);

        // With interchanges on, the same reply gives exactly one marker: the middle cluster, at y
        // 200.
        home.map.journeyViewModel.getInterchangesEnabled().setValue(true);
        home.js("map:showRoute", reply);
        assertEquals(1, home.map.mapView.interchangeMarkers.size());
        assertEquals(200, home.map.mapView.interchangeMarkers.get(0).y);

        // A clear event removes the interchange markers again.
        home.js("map:clear", "{}");
        assertTrue(home.map.mapView.interchangeMarkers.isEmpty());
    }

    @Test
    public void locateAnswersAttachTheMarkerZoomOrOnlyDrawIt() {
        HomeScreen home = new HomeScreen();
        float density = home.map.getResources().getDisplayMetrics().density;
        MainController.EndPoints selection = home.map.journeyViewModel.copyEndPoints();
        selection.from = new app.route.Destination("WEST");
        // Setting an origin straight through the endpoints live data makes the map view locate
        // WEST. It puts the marker in FROM state before any page reply arrives.
        home.map.journeyViewModel.getEndPoints().setValue(selection);
        assertEquals("WEST", home.map.mapView.locatedStation);
        assertEquals(MapFragment.MarkerState.FROM, home.map.markerState);

        // The locate reply fills in the origin's location and, since the state was FROM, zooms to
        // three times density.
        home.js("station:locate", "{\"code\":\"WEST\",\"coords\":{\"x\":60,\"y\":200},\"alignment\":\"left\"}");
        assertEquals(60, home.map.journeyViewModel.getEndPoints().getValue().from.location.x);
        assertEquals(3.0f * density, home.map.mapView.getMapZoomLevel(), 0.001f);

        // already zoomed in: a plain locate only pans, and is recorded as a locate
        home.map.markerState = MapFragment.MarkerState.PAN;
        home.js("station:locate", "{\"code\":\"HARBOUR\",\"coords\":{\"x\":360,\"y\":200}}");
        assertEquals(360, home.map.mapView.centreX);
        assertEquals(AppViewModel.Action.ACTION_LOCATE, home.map.appViewModel.getAction().getValue());

        // In TO_MARKER_ONLY state a locate only draws the destination marker with its display
        // name; the journey's destination stays empty.
        home.map.markerState = MapFragment.MarkerState.TO_MARKER_ONLY;
        home.js("station:locate", "{\"code\":\"SOUTH\",\"coords\":{\"x\":200,\"y\":340}}");
        assertEquals("South Park", home.map.mapView.toMarker.name);
        assertNull(home.map.journeyViewModel.getToStation());
    }

    @Test
    public void clearedNearestAndInitialisedEventsReachTheScreen() {
        HomeScreen home = new HomeScreen();
        home.tap("EAST", 300, 200);
        // A cleared event of type to empties the destination, records a clear action, logs the
        // marker clear and removes the marker.
        home.js("station:cleared", "{\"type\":\"to\"}");
        assertNull(home.map.journeyViewModel.getToStation());
        assertEquals(AppViewModel.Action.ACTION_CLEAR, home.map.appViewModel.getAction().getValue());
        assertTrue(home.logged("Mapview_Map_TapMarker_Clear"));
        assertNull(home.map.mapView.toMarker);

        home.js("station:nearest", "{\"code\":\"WEST\"}");
        assertEquals("WEST", home.map.appViewModel.getNearestStation().getValue());

        // Without bounds the centre is half the reported height, 300 / 2 = 150. A later event that
        // carries bounds replaces them.
        home.js("initialised", "{\"width\":400,\"height\":300}");
        assertEquals(400, home.map.mapView.mapWidth);
        assertEquals(150, home.map.mapView.centreY);
        home.js("initialised", "{\"width\":400,\"height\":300,\"bounds\":{\"left\":10,\"top\":20,\"right\":390,\"bottom\":280}}");
        assertEquals(390, home.map.mapView.bounds[2]);
    }

    @Test
    public void tracesStartAndStopByNameWhenCollectionIsOn() {
        HomeScreen home = new HomeScreen();
        // Extra fields on start and stop become string attributes on the trace. Stopping sets a
        // stop time and removes the trace from the map by name.
        home.js("trace:start", "{\"traceName\":\"pan\",\"zoom\":2}");
        Trace trace = home.map.traces.get("pan");
        assertEquals("2", trace.attributes.get("zoom"));
        home.js("trace:stop", "{\"traceName\":\"pan\",\"frames\":60}");
        assertEquals("60", trace.attributes.get("frames"));
        assertTrue(trace.stopTime > 0);
        assertFalse(home.map.traces.containsKey("pan"));

        // With this field false, a start records no trace. The field is set back to null
        // afterwards.
        c_2.a().d = false;
        home.js("trace:start", "{\"traceName\":\"off\"}");
        c_2.a().d = null;
        assertFalse(home.map.traces.containsKey("off"));
    }

    @Test
    public void logsAndToastsFromThePageAreKept() {
        HomeScreen home = new HomeScreen();
        // Sends a debug event, an unknown event, a page log and a page toast, in that order. After
        // idling, the debug message sits four entries before the end of the JS log and the page
        // log is last. The unknown name goes to the general log, and the toast text is shown.
        home.js("debug", "{}");
        home.js("no:such", "{}");
        home.map.mapView.bridge.showLog("hello");
        home.map.mapView.bridge.showToast("toast");
        HomeScreen.idle();
        int size = SvgLogger.getJsLogs().size();
        assertTrue(SvgLogger.getJsLogs().get(size - 4).endsWith("debug message"));
        assertTrue(SvgLogger.getJsLogs().get(size - 1).endsWith("logged[hello]"));
        assertTrue(SvgLogger.getLogs().get(SvgLogger.getLogs().size() - 1).contains("Unknown JS event [no:such]"));
        assertEquals("toast", ShadowToast.getTextOfLatestToast());
    }
}
