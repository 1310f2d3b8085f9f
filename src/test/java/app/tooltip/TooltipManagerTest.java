/*
 * Tests the home screen's one-at-a-time tooltips. Each tip is a TextView added to the home root
 * and tagged with its key, and its show counts and trigger counters are kept in the "tooltipPrefs"
 * preferences. The tests follow the chain the tips form: the map-tap tip on the first map view
 * hands on to the search tip, station picks bring up the origin and destination tips, and the
 * map-tap tip comes back on the fifth map view. They also check where tips sit on screen, their
 * analytics events and the six-second timeout. The static helpers are shared with the step-timer
 * test.
 */
package app.tooltip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.HomeScreen;
import app.constants.TooltipIds;
import uk.co.mxdata.munichmetro.R;

@RunWith(RobolectricTestRunner.class)
public class TooltipManagerTest {

    /** The newest view of the tip: hidden tips stay in the root, gone. */
    static TextView tip(HomeScreen home, int id) {
        ViewGroup root = home.activity.findViewById(R.id.home_root);
        // The search runs from the last child down, so the most recently added view with a
        // matching tag wins over older, hidden copies.
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            if (TooltipIds.getKey(id).equals(root.getChildAt(i).getTag())) {
                return (TextView) root.getChildAt(i);
            }
        }
        // Returns null when that tip has never been added.
        return null;
    }

    static SharedPreferences prefs(HomeScreen home) {
        return home.activity.getSharedPreferences("tooltipPrefs", 0);
    }

    static int[] place(View view) {
        int[] at = new int[2];
        // Returns absolute screen coordinates, so tip and anchor positions can be compared across
        // different parents.
        view.getLocationOnScreen(at);
        return at;
    }

    @Test
    public void firstMapViewPopsTheMapTapTipInOverTheMapUntilItsSixSecondsAreUp() {
        HomeScreen home = new HomeScreen();
        TextView tip = tip(home, 1);
        View root = home.activity.findViewById(R.id.home_root);
        assertEquals(home.activity.getString(R.string.tooltip_map_tap), tip.getText().toString());
        assertEquals(1f, tip.getScaleX(), 0.01f);
        assertEquals(1f, tip.getAlpha(), 0.01f);
        // The tip's top sits 40% of the way down the root, using integer division: a root 891 px
        // high puts it 356 px below the root's top.
        assertEquals(place(root)[1] + root.getHeight() * 40 / 100, place(tip)[1]);
        // The tip is centred horizontally: with root width 411 and tip width 200 it sits (411 -
        // 200) / 2 = 105 px in from the root's left.
        assertEquals(place(root)[0] + (root.getWidth() - tip.getWidth()) / 2, place(tip)[0]);
        assertEquals(1, prefs(home).getInt("map_viewed_count", 0));
        // The first map view sets both the map-view counter and the map-tap tip's show count to 1.
        assertEquals(1, prefs(home).getInt("tooltip_map_tap", 0));
        assertEquals("Tooltips_MapTap_Shown", home.lastEvent());

        // Moving the main looper's clock forward six seconds lets the tip's timeout hide it, and
        // no manual-skip event is logged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, tip.getVisibility());
        assertFalse(home.logged("Tooltips_MapTap_ManuallySkipped"));
        // the map-tap tip hands on to the search tip
        assertEquals(View.VISIBLE, tip(home, 2).getVisibility());
    }

    @Test
    @Config(qualifiers = "ar")
    public void rightToLeftMirrorsTheTipsPlaceOntoTheScreen() {
        HomeScreen home = new HomeScreen();
        TextView tip = tip(home, 1);
        View root = home.activity.findViewById(R.id.home_root);
        assertEquals(place(root)[0] + (root.getWidth() - tip.getWidth()) / 2, place(tip)[0]);
    }

    @Test
    public void tappingTheMapTapTipSkipsItAndShowsTheSearchTipUnderTheSearchCard() {
        HomeScreen home = new HomeScreen();
        TextView tip = tip(home, 1);
        tip.performClick();
        // The hide and the hand-on are posted, so the looper must run before the checks.
        HomeScreen.idle();
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals("Tooltips_MapTap_ManuallySkipped", home.lastEvent());
        TextView search = tip(home, 2);
        View card = home.activity.searchCard;
        assertEquals(home.activity.getString(R.string.tooltip_search), search.getText().toString());
        // The search tip's top lines up with the bottom edge of the search card.
        assertEquals(place(card)[1] + card.getHeight(), place(search)[1]);
        assertTrue(home.logged("Tooltips_Search_Shown"));

        search.performClick();
        HomeScreen.idle();
        assertEquals("Tooltips_Search_ManuallySkipped", home.lastEvent());
    }

    @Test
    public void stationPicksBringTheOriginTipAndAClearedDestinationTheDestinationTip() {
        HomeScreen home = new HomeScreen();
        TextView mapTap = tip(home, 1);
        // Picking a station logs a map tap and shows the origin tip, id 2 being search and id 3
        // destination.
        home.tap("EAST", 300, 200);
        // a new tip first hides those shown
        assertEquals(View.GONE, mapTap.getVisibility());
        assertEquals(1, prefs(home).getInt("map_tapped_count", 0));
        assertEquals(1, prefs(home).getInt("tooltip_origin", 0));
        assertTrue(home.logged("Tooltips_Origin_Shown"));

        // the destination is cleared while its station panel is still open
        home.js("station:cleared", "{\"type\":\"to\"}");
        // Clearing the destination while the station panel is open brings up tip 3, the
        // destination tip.
        assertEquals(View.VISIBLE, tip(home, 3).getVisibility());
        assertEquals("Tooltips_Destination_Shown", home.lastEvent());
    }

    @Test
    public void noDestinationTipOnceTwoStationsWerePicked() {
        HomeScreen home = new HomeScreen();
        home.tap("EAST", 300, 200);
        home.tap("NORTH", 200, 60);
        // Picking a second station records that two stations were chosen, and from then on the
        // destination tip is never shown.
        assertTrue(prefs(home).getBoolean("two_stations_selected", false));
        // tapping the destination again leaves the origin alone, with the next pick a destination
        home.tap("EAST", 300, 200);
        // The station panel stays active after the third tap.
        assertEquals("station", home.map.appViewModel.getActiveFragment().getValue());
        assertEquals(0, prefs(home).getInt("tooltip_destination", 0));
    }

    @Test
    public void mapTapTipReturnsOnlyOnTheFifthMapViewAndBringsTheSearchTipBack() {
        HomeScreen home = new HomeScreen();
        tip(home, 1).performClick();
        HomeScreen.idle();
        // Views 2 to 6 expect map-tap counts of 1, 1, 1, 2 and 2, so the tip returns once, on the
        // fifth view, and not again on the sixth.
        for (int view = 2; view <= 6; view++) {
            home.activity.navigator.switchToSvgMap(null, false);
            HomeScreen.idle();
            assertEquals(view < 5 ? 1 : 2, prefs(home).getInt("tooltip_map_tap", 0));
        }
        tip(home, 1).performClick();
        HomeScreen.idle();
        // Tapping the returned tip away shows the search tip a second time.
        assertEquals(2, prefs(home).getInt("tooltip_search", 0));

        // a tapped search card stops the search tip
        home.activity.searchCard.performClick();
        // Tapping the search card increments its counter, which is what stops further search tips.
        assertEquals(1, prefs(home).getInt("search_tapped_count", 0));
    }
}
