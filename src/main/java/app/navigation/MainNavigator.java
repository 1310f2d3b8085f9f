package app.navigation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import app.drawer.DrawerListener;
import app.geomap.GeoMapFragment;
import app.geomap.MapFragment;
import app.geomap.MapTooltipCheck;
import app.logging.Logger;
import app.purchase.SubscriptionPurchaser;
import app.search.SearchFragment;
import app.services.AppServices;
import app.tooltip.TooltipManager;
import app.subscription.DialogHost;
import app.tooltip.TooltipViewUtils;
import app.util.StringUtils;
import app.viewmodel.AppViewModel;
import uk.co.mxdata.munichmetro.R;

/**
 * Opens and closes the home screen's parts: the two maps in the map container, the station and
 * route bottom sheets, and the drawers, Shortcuts on the left and About on the right.
 */
public class MainNavigator implements SubscriptionPurchaser {
    public static final String TAG = MainNavigator.class.getSimpleName();
    public static final String SVG_MAP = "svg_map";
    public static final String GEO_MAP = "geo_map";

    public final FragmentActivity activity;
    public final AppViewModel appViewModel;
    public final BottomSheetBehavior stationSheet;
    public final BottomSheetBehavior routeSheet;
    public final DrawerLayout drawers;
    /** The drawer screens, told when either drawer opens or closes. */
    public final List<DrawerListener> drawerListeners = new ArrayList<>();

    public MainNavigator(FragmentActivity activity) {
        this.activity = activity;
        appViewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        stationSheet = BottomSheetBehavior.from(activity.findViewById(R.id.station_sheet));
        routeSheet = BottomSheetBehavior.from(activity.findViewById(R.id.route_sheet));
        stationSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        routeSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        stationSheet.addBottomSheetCallback(new SheetStateCallback(appViewModel.getStationSheetState()));
        routeSheet.addBottomSheetCallback(new SheetStateCallback(appViewModel.getRouteSheetState()));
        drawers = activity.findViewById(R.id.drawer_layout);
        drawers.addDrawerListener(new DrawerCallback(this));
    }

    /**
     * Shows the schematic map, adding it on first use, and hides any other map. It becomes the
     * target of the map page's performance traces. Each showing counts as a map view and may bring
     * a map tip once the screen is laid out.
     */
    public void switchToSvgMap(Bundle args, boolean animate) {
        Logger.debug(TAG, "switchToSvgMap");
        MapFragment map = (MapFragment) showMap(SVG_MAP, MapFragment::new, args, animate);
        TooltipViewUtils.actionTarget = new MapFragment.FragmentTraceHandler(map);
        TooltipManager.getInstance().addToCount("map_viewed_count");
        activity.findViewById(R.id.home_root).post(new MapTooltipCheck(map));
    }

    /** Shows the geographic map, adding it on first use, and hides the schematic one. */
    public void switchToGeoMap() {
        Logger.debug(TAG, "switchToGeoMap");
        showMap(GEO_MAP, GeoMapFragment::new, null, true);
    }

    /**
     * Shows the map under the tag in the map container, adding a new one on first use, and hides
     * every other fragment there. A map shown again is told through onHiddenChanged. The change
     * is committed, not run at once, so that a map may ask for it while the fragments are being
     * restored.
     */
    public Fragment showMap(String tag, Supplier<Fragment> create, Bundle args, boolean animate) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        Fragment map = activity.getSupportFragmentManager().findFragmentByTag(tag);
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            if (shown != map && shown.getId() == R.id.map_container) {
                transaction.hide(shown);
            }
        }
        if (map == null) {
            map = create.get();
            map.setArguments(args);
            transaction.add(R.id.map_container, map, tag);
        } else {
            transaction.show(map);
        }
        transaction.commit();
        return map;
    }

    /** A station picked off the map, in search, is located on the map. */
    public boolean shouldLocateStation() {
        return StringUtils.isActiveFragment(appViewModel, "search");
    }

    /** Leaves step-through for the route panel it was started from. */
    public void closeStepThrough() {
        if (StringUtils.isActiveFragment(appViewModel, "stepthrough")) {
            appViewModel.getActiveFragment().setValue("route");
        }
    }

    /**
     * Opens a screen over the map (layer 1) or over everything (layer 3, any other layer), with
     * its enter, exit and back animations, a view shared with the screen it comes from, and, when a
     * back-stack name is given, on the back stack so that back closes it.
     */
    public void showFragment(Fragment fragment, int layer, String tag, int enter, int exit, int popEnter, int popExit, View sharedElement, String backStack) {
        Logger.debug(TAG, "showFragment " + tag);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        if (sharedElement != null) {
            transaction.addSharedElement(sharedElement, sharedElement.getTransitionName());
        }
        transaction.add(layer == 1 ? R.id.overlay_layer_1 : R.id.overlay_layer_3, fragment, tag);
        if (backStack != null) {
            transaction.addToBackStack(backStack);
        }
        transaction.commit();
        // the drawers would cover a screen over the map
        if (layer == 1) {
            closeDrawers();
        }
    }

    /** Goes back one step: closes an open drawer, else the last screen opened over the map. */
    public void goBack() {
        if (drawers.isDrawerOpen(GravityCompat.START) || isAboutVisible()) {
            closeDrawers();
            return;
        }
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.overlay_layer_1);
        if (top != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(top).commit();
        }
    }

    /** Closes the open drawer. */
    public void closeDrawers() {
        drawers.closeDrawers();
    }

    /** Closes the web page that the About screen opened (its back-stack entry "aboutUrl"). */
    public void closeWebPage() {
        activity.getSupportFragmentManager().popBackStack("aboutUrl", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /** Leaves the Shortcuts drawer for the map. */
    public void closeShortcuts() {
        drawers.closeDrawer(GravityCompat.START);
    }

    public boolean isAboutVisible() {
        return drawers.isDrawerOpen(GravityCompat.END);
    }

    /**
     * Opens the search over the map, on the back stack so that back closes it; the arguments say
     * what a pick is for (see SearchFragment).
     */
    public void openSearch(Bundle args) {
        Logger.debug(TAG, "openSearch " + args);
        SearchFragment search = new SearchFragment();
        search.setArguments(args);
        showFragment(search, 1, "search", android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out, null, "search");
    }

    public boolean isOnline() {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * Opens the purchase dialog over the screen whose fragment manager is given: the free-trial
     * offer or the plan choice, as the arguments say.
     */
    public void showPaywall(Bundle args, FragmentManager fragmentManager) {
        Logger.debug(TAG, "showPaywall");
        DialogHost dialogHost = new DialogHost();
        dialogHost.setArguments(args);
        dialogHost.show(fragmentManager, DialogHost.TAG);
    }

    /** The plan choice, over the given screen or else over the home screen. */
    public void clearData(Bundle args, FragmentManager fragmentManager) {
        showPaywall(args, fragmentManager != null ? fragmentManager : activity.getSupportFragmentManager());
    }

    public void setProStatus(boolean pro) {
        Logger.debug(TAG, "setProStatus " + pro);
    }

    /**
     * Closes the screens shown over everything (layer 3, such as the debug screen) and starts the
     * app's services again, for the settings changed there.
     */
    public void startService() {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.getId() == R.id.overlay_layer_3) {
                transaction.remove(fragment);
            }
        }
        transaction.commit();
        AppServices.instance.reinitialize(activity);
    }

    /** The back stack and the fragments shown, by class and tag, for the debug screen. */
    public String describe() {
        FragmentManager manager = activity.getSupportFragmentManager();
        StringBuilder text = new StringBuilder("back stack: " + manager.getBackStackEntryCount());
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            text.append("\n  ").append(manager.getBackStackEntryAt(i).getName());
        }
        text.append("\nfragments:");
        for (Fragment fragment : manager.getFragments()) {
            text.append("\n  ").append(fragment.getClass().getSimpleName()).append(" [").append(fragment.getTag())
                    .append(fragment.isHidden() ? "] hidden" : "]");
        }
        return text.toString();
    }
}
