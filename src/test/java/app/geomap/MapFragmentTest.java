/*
 * Drives the map fragment through a home screen simulated under Robolectric. Each test sets
 * view-model live data directly and then reads back what the map view was told to do. The first
 * test taps two stations, seeds two route legs, and checks that a leg highlight pans forward along
 * a leg, pans backward along one, or locates a single station. The second checks how a map scroll
 * reacts to an open station sheet and to the step-through screen.
 */
package app.geomap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.HomeScreen;
import app.navigation.MainNavigator;
import app.services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    @Test
    public void legHighlightPansAlongALegEachWayOrJumpsToItsStation() throws Exception {
        HomeScreen home = new HomeScreen();
        home.tap("HARBOUR", 360, 200);
        home.tap("NORTH", 200, 60);
        MapFragment map = home.map;
        // Leg 0 runs NORTH to CENTRAL and leg 1 runs CENTRAL via EAST to HARBOUR, so the legs meet
        // at CENTRAL.
        map.routeData.legs = new JSONArray("[{\"start\":{\"code\":\"NORTH\"},\"end\":{\"code\":\"CENTRAL\"}},"
                + "{\"start\":{\"code\":\"CENTRAL\"},\"intermediate_stops_plus\":[{\"code\":\"EAST\"}],\"end\":{\"code\":\"HARBOUR\"}}]");
        float density = map.getResources().getDisplayMetrics().density;

        // With leg index 1 and no previous index, a highlight starting at CENTRAL pans along leg
        // 0's stations in order. It also zooms to twice the display density.
        map.appViewModel.getLegIndex().setValue(1);
        map.appViewModel.getLegHighlight().setValue(HomeScreen.json("{\"stationAtStart\":\"CENTRAL\"}"));
        assertEquals("[{\"code\":\"NORTH\"}, {\"code\":\"CENTRAL\"}]", map.mapView.panPath.toString());
        assertEquals(2.0f * density, map.mapView.getMapZoomLevel(), 0.001f);

        // A previous index of 2, above the current 1, reverses direction: the path is leg 1 walked
        // backwards, including its intermediate stop.
        map.appViewModel.getPreviousLegIndex().setValue(2);
        map.appViewModel.getLegHighlight().setValue(HomeScreen.json("{\"stationAtStart\":\"CENTRAL\"}"));
        assertEquals("[{\"code\":\"HARBOUR\"}, {\"code\":\"EAST\"}, {\"code\":\"CENTRAL\"}]", map.mapView.panPath.toString());

        // A stationAtEnd highlight pans along no leg; it locates that station and leaves the
        // marker in PAN state.
        map.appViewModel.getLegIndex().setValue(0);
        map.appViewModel.getLegHighlight().setValue(HomeScreen.json("{\"stationAtEnd\":\"SOUTH\"}"));
        assertEquals("SOUTH", map.mapView.locatedStation);
        assertEquals(MapFragment.MarkerState.PAN, map.markerState);

        // A back action resets the previous index to 0 and drops the pan path.
        map.appViewModel.getLegHighlight().setValue(HomeScreen.json("{\"action\":\"back\"}"));
        assertEquals(0, (int) map.appViewModel.getPreviousLegIndex().getValue());
        assertNull(map.mapView.panPath);
    }

    @Test
    public void scrollingTheMapCollapsesTheOpenSheetOrSetsTheStepThroughScale() {
        HomeScreen home = new HomeScreen();
        MainNavigator navigator = (MainNavigator) AppServices.instance.navigator;
        home.tap("EAST", 300, 200);
        HomeScreen.idle();
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, navigator.stationSheet.getState());
        // Scrolling while the sheet is half open collapses it, on the sheet itself and in the
        // state the view model records.
        home.map.mapView.scrollBy(0, 40);
        HomeScreen.idle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, navigator.stationSheet.getState());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, (int) home.map.appViewModel.getStationSheetState().getValue());

        home.map.appViewModel.getActiveFragment().setValue("stepthrough");
        home.map.mapView.scrollBy(0, 40);
        // In step-through the scroll sets the pan scale to density plus 0.5, for example 2.5 at
        // density 2.
        float density = home.map.getResources().getDisplayMetrics().density;
        assertEquals(density + 0.5f, home.map.panScale, 0.001f);
    }
}
