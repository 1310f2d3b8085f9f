/*
 * Sends a tap on the schematic map's switch button to the app navigator, which opens the
 * geographic map.
 */
package app.geomap;

import android.view.View;

import app.navigation.MainNavigator;
import app.services.AppServices;

/**
 * Switches from the schematic map to the geographic one.
 */
public class MapSwitchClickListener implements View.OnClickListener {
    public final MapFragment fragment;

    public MapSwitchClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The navigator is cast to MainNavigator, the type that offers the switch.
     */
    @Override
    public void onClick(View view) {
        ((MainNavigator) AppServices.instance.navigator).switchToGeoMap();
    }
}
