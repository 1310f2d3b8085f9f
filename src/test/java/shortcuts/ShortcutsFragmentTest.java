/*
 * Robolectric tests of the shortcuts drawer, driven through the HomeScreen harness: shortcuts()
 * opens the drawer and gives its fragment, and each test checks what the drawer shows, the
 * analytics parameters it logs and what it hands on to search, the map, the route and the PDF
 * viewer. Saved shortcuts are written to shared preferences before a harness starts, and
 * persistence is checked by starting a fresh HomeScreen and reading its view model. Rows are read
 * only after HomeScreen.idle() has run pending work. The maps test serves files from a local HTTP
 * server whose address goes into remote config before the drawer opens.
 */
package shortcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melvovio.analytics.AnalyticsManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.HomeScreen;
import app.WindowUtils;
import uk.co.mxdata.munichmetro.R;

@RunWith(RobolectricTestRunner.class)
public class ShortcutsFragmentTest {
    /**
     * Home plus two stations; last_opened (1, 3, 2) sets their order. The shown names are not the
     * ones stored here: CENTRAL is shown as Central and EAST as East Market.
     */
    static final String SAVED = "{\"home\":{\"id\":\"CENTRAL\",\"name\":\"CENTRAL\",\"last_opened\":1},"
            + "\"stations\":[{\"id\":\"OLDTOWN\",\"name\":\"Old Town\",\"last_opened\":3},{\"id\":\"EAST\",\"name\":\"EAST\",\"last_opened\":2}]}";

    /** Shortcuts saved by an earlier run, read when the app starts. */
    static void saved(String json) {
        // commit writes synchronously, so the JSON is in place before the next HomeScreen reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("shortcuts", Context.MODE_PRIVATE).edit().putString("shortcuts", json).commit();
    }

    /**
     * Pending work runs first so the adapter has bound the row; findViewHolderForAdapterPosition
     * gives null for a row not laid out, and this call would then throw.
     */
    static View row(ShortcutsFragment shortcuts, int position) {
        HomeScreen.idle();
        return shortcuts.shortcutsRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * events and eventParams are read as parallel lists: the bundle at the index of the event's
     * last occurrence. An event never logged gives index -1 and the get throws.
     */
    static Bundle params(String event) {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        return analytics.eventParams.get(analytics.events.lastIndexOf(event));
    }

    /** Search is shown over the map, which the drawer leaves for it, and back closes it. */
    static void closeSearch(HomeScreen home) {
        // settle lets the drawer finish closing; search must then be visible with the drawer shut,
        // and one back press must remove it.
        home.settle();
        assertTrue(home.activity.getSupportFragmentManager().findFragmentByTag("search").isVisible());
        assertFalse(home.activity.navigator.drawers.isDrawerOpen(GravityCompat.START));
        home.activity.getOnBackPressedDispatcher().onBackPressed();
        HomeScreen.idle();
        assertNull(home.activity.getSupportFragmentManager().findFragmentByTag("search"));
    }

    @Test
    public void swipeOpensTheDrawerAndItsBackButtonClosesIt() {
        HomeScreen home = new HomeScreen();
        DrawerLayout drawers = home.activity.navigator.drawers;
        Window window = home.activity.getWindow();
        // Set light first, so the test sees opening the drawer turn it off and closing turn it
        // back on.
        WindowUtils.setStatusBarLight(window);

        ShortcutsFragment shortcuts = home.shortcuts();
        assertTrue(drawers.isDrawerOpen(GravityCompat.START));
        assertFalse(WindowUtils.isStatusBarLight(window));
        assertFalse(params("Shortcuts_Shortcuts").getBoolean("home_is_set"));
        assertEquals(2, params("Shortcuts_Maps").getInt("total_number_of_maps"));
        assertEquals("City maps", shortcuts.mapsTitle.getText().toString());
        // The fragment listens to MapsStore while shown; after the back button closes the drawer
        // the listener list must be empty.
        assertTrue(MapsStore.getInstance().listeners.contains(shortcuts));

        shortcuts.getView().findViewById(R.id.shortcuts_back_image_button).performClick();
        home.settle();
        assertFalse(drawers.isDrawerOpen(GravityCompat.START));
        assertTrue(home.logged("Shortcuts_Exit"));
        assertTrue(WindowUtils.isStatusBarLight(window));
        assertTrue(MapsStore.getInstance().listeners.isEmpty());
    }

    @Test
    public void editModeShowsTheSavedNamesAndRemovesAStation() {
        saved(SAVED);
        HomeScreen home = new HomeScreen();
        ShortcutsFragment shortcuts = home.shortcuts();
        assertTrue(params("Shortcuts_Shortcuts").getBoolean("home_is_set"));
        // Four rows: the home-and-work row, the two saved stations, and an add row at the end (row
        // 1 when nothing is saved).
        assertEquals(4, shortcuts.shortcutsAdapter.getItemCount());
        // oldest first: EAST (2), then OLDTOWN (3)
        assertEquals("East Market", text(row(shortcuts, 1), R.id.shortcuts_item_text));
        assertEquals(shortcuts.getString(R.string.emoji_poi), text(row(shortcuts, 2), R.id.shortcuts_item_image));
        // Remove buttons stay hidden until edit mode is on.
        assertEquals(View.GONE, row(shortcuts, 1).findViewById(R.id.shortcuts_item_remove).getVisibility());

        // Edit mode relabels the button Done and hides the remote maps strip; idle lets the list
        // rebind before the checks.
        shortcuts.editButton.performClick();
        HomeScreen.idle();
        assertEquals("Done", shortcuts.editButton.getText().toString());
        assertEquals(View.GONE, shortcuts.remoteMapsView.getVisibility());
        // Home is stored as CENTRAL but shown as Central; work was never saved, so it reads None.
        assertEquals("Central", text(row(shortcuts, 0), R.id.home_text_place_name));
        assertEquals("None", text(row(shortcuts, 0), R.id.work_text_place_name));
        // The default locale changes only inside try and is restored in finally, so later tests
        // keep theirs; notifyItemChanged(0) rebinds the row to pick up the new language.
        Locale locale = Locale.getDefault();
        try {
            // names are shown in the map's second language on a device set to it
            Locale.setDefault(Locale.GERMAN);
            shortcuts.shortcutsAdapter.notifyItemChanged(0);
            assertEquals("Zentrum", text(row(shortcuts, 0), R.id.home_text_place_name));
        } finally {
            Locale.setDefault(locale);
        }

        // Removing EAST leaves three rows, and Old Town moves up to position 1.
        row(shortcuts, 1).findViewById(R.id.shortcuts_item_remove).performClick();
        assertEquals(3, shortcuts.shortcutsAdapter.getItemCount());
        assertEquals("Old Town", text(row(shortcuts, 1), R.id.shortcuts_item_text));
        shortcuts.editButton.performClick();
        HomeScreen.idle();
        assertEquals(View.VISIBLE, shortcuts.remoteMapsView.getVisibility());
        // the drawer's view made again: the old view's observers go with it
        home.activity.getSupportFragmentManager().beginTransaction().detach(shortcuts).commitNow();
        assertFalse(shortcuts.shortcutsViewModel.shortcutClicks().hasObservers());
        home.activity.getSupportFragmentManager().beginTransaction().attach(shortcuts).commitNow();
        shortcuts.editButton.performClick();
        HomeScreen.idle();
        assertEquals("Done", shortcuts.editButton.getText().toString());
        // kept across a restart
        assertEquals(1, new HomeScreen().shortcuts().shortcutsViewModel.shortcuts().getValue().size());
    }

    @Test
    public void homeAndWorkOpenTheSavedStationOrAskForASearch() {
        saved(SAVED);
        HomeScreen home = new HomeScreen();
        ShortcutsFragment shortcuts = home.shortcuts();
        // Work was never saved, so its tap opens search rather than a route, and the Work event
        // logs is_set false.
        row(shortcuts, 0).findViewById(R.id.shortcuts_item_work_layout).performClick();
        closeSearch(home);
        assertFalse(params("Shortcuts_Shortcuts_Work").getBoolean("is_set"));

        // another screen asks for home while editing
        shortcuts = home.shortcuts();
        // Edit mode and a HOME click are set straight on the view model; with home saved the edit
        // event logs is_set true, and search still opens to pick a new one.
        shortcuts.shortcutsViewModel.editMode().setValue(true);
        shortcuts.shortcutsViewModel.shortcutClicks().setValue(ShortcutsViewModel.ShortcutType.HOME);
        assertTrue(params("Shortcuts_Shortcuts_Edit_Home").getBoolean("is_set"));
        closeSearch(home);
        // Edit mode goes off again so the next home tap routes instead of editing.
        shortcuts.shortcutsViewModel.editMode().setValue(false);

        shortcuts = home.shortcuts();
        // Outside edit mode the saved home becomes the destination, is located on the map and the
        // drawer closes.
        row(shortcuts, 0).findViewById(R.id.shortcuts_item_home_layout).performClick();
        home.settle();
        assertEquals("CENTRAL", home.activity.mainController.getToStation());
        assertEquals("CENTRAL", home.map.mapView.locatedStation);
        assertFalse(home.activity.navigator.drawers.isDrawerOpen(GravityCompat.START));

        shortcuts = home.shortcuts();
        // A long press clears home both in the view model and in what a fresh start reads back.
        row(shortcuts, 0).findViewById(R.id.shortcuts_item_home_layout).performLongClick();
        assertNull(shortcuts.shortcutsViewModel.homeStation().getValue());
        assertNull(new HomeScreen().shortcuts().shortcutsViewModel.homeStation().getValue());
    }

    @Test
    public void savedStationBecomesTheDestinationWhenItIsInTheNetwork() {
        saved(SAVED);
        HomeScreen home = new HomeScreen();
        home.tap("NORTH", 200, 60);
        home.tap("WEST", 10, 200);
        ShortcutsFragment shortcuts = home.shortcuts();
        // Old Town is not on the map, so its card only toasts; EAST is, and becomes the
        // destination.
        row(shortcuts, 2).findViewById(R.id.shortcuts_item_card_layout).performClick();
        assertEquals("Old Town is not on the map", ShadowToast.getTextOfLatestToast());

        row(shortcuts, 1).findViewById(R.id.shortcuts_item_card_layout).performClick();
        home.settle();
        // The shortcut fills only the destination; the origin stays null.
        assertNull(home.activity.mainController.getFromStation());
        assertEquals("EAST", home.activity.mainController.getToStation());
        assertFalse(home.activity.navigator.drawers.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void addSavesTheDestinationOrAsksForASearch() {
        HomeScreen home = new HomeScreen();
        ShortcutsFragment shortcuts = home.shortcuts();
        // With nothing saved, row 1 is the add row, and with no station chosen it opens search.
        row(shortcuts, 1).performClick();
        closeSearch(home);

        // After the tap at EAST the add row saves that station: the row shows East Market while
        // the stored name is the id EAST, read back by a fresh start.
        home.tap("EAST", 300, 200);
        shortcuts = home.shortcuts();
        row(shortcuts, 1).performClick();
        assertEquals("East Market", text(row(shortcuts, 1), R.id.shortcuts_item_text));
        assertEquals("EAST", new HomeScreen().shortcuts().shortcutsViewModel.shortcuts().getValue().get("EAST").name);
    }

    @Test
    public void mapTapDownloadsThePdfAndOpensItOrWarnsOfAFailure() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress for the config
        // URL; served counts requests so the second tap can be shown not to download.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        int[] served = {0};
        server.createContext("/maps/network.pdf", exchange -> {
            served[0]++;
            // A tiny body that starts and ends like a PDF; its length goes in the headers before
            // the body is written.
            byte[] pdf = "%PDF-1.1\n%%EOF\n".getBytes();
            exchange.sendResponseHeaders(200, pdf.length);
            exchange.getResponseBody().write(pdf);
            exchange.close();
        });
        server.start();
        try {
            HomeScreen home = new HomeScreen();
            // Set after start-up but before the drawer opens; map 0 is then fetched as network.pdf
            // under this URL, the only path this server answers.
            FirebaseRemoteConfig.getInstance().values.put("extra_maps_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/maps/");
            ShortcutsFragment shortcuts = home.shortcuts();
            // A good download logs successful true, opens the viewer titled Network map and closes
            // the drawer.
            new MapsStrip(shortcuts).tap(0);
            assertTrue(params("Shortcuts_Maps_Download").getBoolean("successful"));
            assertEquals("network", params("Shortcuts_Maps_Map_Open").getString("map_name"));
            RemotePdfFragment pdf = (RemotePdfFragment) home.activity.getSupportFragmentManager().findFragmentByTag("remotePdf");
            assertEquals("Network map", pdf.titleView.getText().toString());
            home.settle();
            assertFalse(home.activity.navigator.drawers.isDrawerOpen(GravityCompat.START));
            pdf.getView().findViewById(R.id.remote_pdf_back_button).performClick();
            HomeScreen.idle();
            assertNull(home.activity.getSupportFragmentManager().findFragmentByTag("remotePdf"));

            // a downloaded map opens without downloading again
            shortcuts = home.shortcuts();
            new MapsStrip(shortcuts).tap(0);
            // Still one request: the second tap opens the stored file, and the Maps event counts
            // one downloaded map.
            assertEquals(1, served[0]);
            assertEquals(1, params("Shortcuts_Maps").getInt("maps_downloaded"));

            home.activity.navigator.goBack();
            HomeScreen.idle();
            shortcuts = home.shortcuts();
            // Map 1 finds nothing on this server, so its download logs successful false and an
            // alert is shown.
            new MapsStrip(shortcuts).tap(1);
            assertFalse(params("Shortcuts_Maps_Download").getBoolean("successful"));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.dismiss();

            // offline, a failure is not shown
            ConnectivityManager connectivity = (ConnectivityManager) home.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the failure gives no dialog that is showing.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            new MapsStrip(shortcuts).tap(1);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // stop(0) shuts the server without waiting, and runs even when an assertion fails.
            server.stop(0);
        }
    }

    /** The maps strip of the open drawer. */
    static class MapsStrip {
        final ShortcutsFragment shortcuts;

        MapsStrip(ShortcutsFragment shortcuts) {
            this.shortcuts = shortcuts;
        }

        /**
         * Idle before finding the holder so the strip is bound, and after the click so the
         * download and what follows run before the caller checks.
         */
        void tap(int position) {
            RecyclerView strip = shortcuts.getView().findViewById(R.id.shortcuts_maps_recycler_view);
            HomeScreen.idle();
            strip.findViewHolderForAdapterPosition(position).itemView.performClick();
            HomeScreen.idle();
        }
    }
}
