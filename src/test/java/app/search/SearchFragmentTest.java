/*
 * Drives the search fragment shown over the map. The helpers type text and read the listed names,
 * or tap the first row, idling the main looper so fragment changes settle. The tests cover setting
 * home from the drawer's shortcuts, picking a station from the search card under a German locale
 * to complete a route, and picking a point of interest, which makes its station the destination.
 */
package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import app.HomeScreen;
import app.route.Destination;
import shortcuts.ShortcutsFragment;
import uk.co.mxdata.munichmetro.R;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /** The search shown over the map, or null. */
    static SearchFragment search(HomeScreen home) {
        // Idling first lets pending fragment transactions commit, so a search that was just closed
        // is already gone and null comes back.
        HomeScreen.idle();
        return (SearchFragment) home.activity.getSupportFragmentManager().findFragmentByTag("search");
    }

    /** Types the text into search, as a user does, and returns the names listed. */
    static String type(SearchFragment search, String text) {
        search.searchText.setText(text);
        HomeScreen.idle();
        ListView list = search.getView().findViewById(R.id.search_list);
        StringBuilder names = new StringBuilder();
        // Names are joined with a comma and a space; an empty list gives an empty string.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(i == 0 ? "" : ", ").append(((TextView) list.getChildAt(i)).getText());
        }
        return names.toString();
    }

    /** Taps the list's first row. */
    static void tapFirst(SearchFragment search) {
        ListView list = search.getView().findViewById(R.id.search_list);
        // Position 0 with id 0 stands for the first visible row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        HomeScreen.idle();
    }

    @Test
    public void homeIsSetThroughSearchFromTheDrawer() {
        HomeScreen home = new HomeScreen();
        ShortcutsFragment shortcuts = home.shortcuts();
        HomeScreen.idle();
        // The home row of the first shortcut opens search for setting home. Picking Central closes
        // search and clears the active fragment instead of starting a route.
        shortcuts.shortcutsRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shortcuts_item_home_layout).performClick();
        SearchFragment search = search(home);
        assertEquals("Central", type(search, "cen"));
        tapFirst(search);
        assertNull(search(home));
        assertNull(home.activity.appViewModel.getActiveFragment().getValue());

        shortcuts = home.shortcuts();
        // Edit mode shows the saved home name on the first row.
        shortcuts.editButton.performClick();
        HomeScreen.idle();
        View row = shortcuts.shortcutsRecycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Central", ((TextView) row.findViewById(R.id.home_text_place_name)).getText().toString());
    }

    @Test
    public void aPickFromTheSearchCardIsTheNextEndAndGivesARoute() {
        HomeScreen home = new HomeScreen();
        home.tap("EAST", 300, 200);
        Locale locale = Locale.getDefault();
        try {
            // names are listed in the map's second language on a device set to it
            Locale.setDefault(Locale.GERMAN);
            home.activity.searchCard.performClick();
            SearchFragment search = search(home);
            // Under the German locale the query gate lists nothing while nord lists Nordtor.
            assertEquals("", type(search, "gate"));
            assertEquals("Nordtor", type(search, "nord"));
            tapFirst(search);
        } finally {
            Locale.setDefault(locale);
        }
        // The pick fills the origin because the destination was tapped first, and the route screen
        // becomes active.
        assertNull(search(home));
        assertEquals("NORTH", home.activity.mainController.getFromStation());
        assertEquals("{\"legs\":[{\"service\":\"L1\",\"clusters\":[\"NORTH\",\"CENTRAL\"]},"
                + "{\"service\":\"L2\",\"clusters\":[\"CENTRAL\",\"EAST\"]}]}", home.map.mapView.route);
        assertEquals("route", home.activity.appViewModel.getActiveFragment().getValue());
    }

    @Test
    public void aPoiPickMakesItsStationTheEndWithThePoi() {
        HomeScreen home = new HomeScreen();
        home.activity.searchCard.performClick();
        SearchFragment search = search(home);
        assertEquals("City Museum", type(search, "museum"));
        tapFirst(search);
        // The point of interest's station becomes the destination station. The point itself is
        // kept on the destination, and the map locates CENTRAL.
        Destination to = home.activity.mainController.getEndPoints().getValue().to;
        assertEquals("CENTRAL", to.stationId);
        assertEquals("P1", to.poi.getId());
        assertEquals("CENTRAL", home.map.mapView.locatedStation);
    }
}
