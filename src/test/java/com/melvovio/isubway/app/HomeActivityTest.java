/*
 * Starts the home activity and checks that it opens on the schematic map. It checks the HTML
 * loaded into the map's web view, the network and points-of-interest data the main controller
 * loaded, and a secondary language of "de" in the locale store.
 */
package com.melvovio.isubway.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.HomeScreen;
import app.core.content.LocaleStore;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void opensOnTheSchematicMapWithTheMapDataLoaded() {
        HomeScreen home = new HomeScreen();
        assertTrue(home.map.isVisible());
        // Reads back the HTML last passed to the map WebView, which has to carry the map page
        // script and allow zooming up to 10.
        String html = shadowOf(home.map.mapView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<script>// Schematic map page") && html.contains("maximum-scale=10.0"));
        // The network is read from LiveData, so it must already be set once the activity is up.
        assertEquals("Central", home.activity.mainController.getNetwork().getValue().getStation("CENTRAL").getName());
        assertTrue(home.activity.mainController.poisLoaded.getValue());
        assertTrue(home.activity.mainController.getPoiStore().pois.has("pois"));
        assertEquals("de", LocaleStore.getInstance().secondaryLanguage);
        // Localizing through the secondary language turns "Central" into "Zentrum".
        assertEquals("Zentrum", LocaleStore.getInstance().localize("Central"));
    }
}
