/*
 * Passes DrawerLayout's open and close events on to navigator.drawerListeners, with the drawer's
 * side. sideOf maps the left_drawer id to LEFT and any other drawer to RIGHT.
 */
package app.navigation;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;

import app.drawer.DrawerListener;
import app.drawer.DrawerSide;
import uk.co.mxdata.munichmetro.R;

/**
 * Tells the drawer screens that a drawer has opened or closed, with the drawer's side.
 */
public class DrawerCallback extends DrawerLayout.SimpleDrawerListener {
    public final MainNavigator navigator;

    public DrawerCallback(MainNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onDrawerOpened(@NonNull View drawer) {
        // Iterating over a copy lets a listener add or remove listeners while it is being told,
        // without a ConcurrentModificationException.
        for (DrawerListener listener : new ArrayList<>(navigator.drawerListeners)) {
            listener.onDrawerOpened(sideOf(drawer));
        }
    }

    @Override
    public void onDrawerClosed(@NonNull View drawer) {
        for (DrawerListener listener : new ArrayList<>(navigator.drawerListeners)) {
            listener.onDrawerClosed(sideOf(drawer));
        }
    }

    public static DrawerSide sideOf(View drawer) {
        return drawer.getId() == R.id.left_drawer ? DrawerSide.LEFT : DrawerSide.RIGHT;
    }
}
