package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melvovio.analytics.AnalyticsManager;
import com.melvovio.isubway.app.HomeActivity;
import com.melvovio.isubway.onboarding.OnboardingManager;

import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.core.content.LocaleStore;
import app.geomap.GeoMapFragment;
import app.geomap.MapFragment;
import app.maps.data.MapJsBridge;
import app.navigation.MainNavigator;
import app.tooltip.TooltipManager;
import app.subscription.BillingManager;
import app.transit.config.AppPreferences;

/**
 * Starts the app as its launcher does, with background loads run at once, and talks to the map
 * page's bridge the way the page's script does.
 */
public class HomeScreen {
    public final HomeActivity activity;
    public final MapFragment map;

    public HomeScreen() {
        AnalyticsManager.instance = null;
        LocaleStore.instance = null;
        TooltipManager.instance = null;
        FirebaseApp.clearInstancesForTest();
        FirebaseRemoteConfig.instance = null;
        AppPreferences.instance = null;
        BillingManager.instance = null;
        OnboardingManager.instance = null;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        map = (MapFragment) activity.getSupportFragmentManager().findFragmentByTag(MainNavigator.SVG_MAP);
    }

    /** Runs the main thread's work, animations and delayed work included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Sends {"event", "data"} from the page and runs what it posts, delayed work included. */
    public void js(String event, String data) {
        MapJsBridge bridge = (MapJsBridge) shadowOf(map.mapView).getJavascriptInterface("Android");
        bridge.jsonHandler("{\"event\":\"" + event + "\",\"data\":" + data + "}");
        idle();
    }

    /** A station tap on the page, at the station's place on the schematic map. */
    public void tap(String code, int x, int y) {
        js("station:tap", "{\"code\":\"" + code + "\",\"coords\":{\"x\":" + x + ",\"y\":" + y + "},\"alignment\":\"right\"}");
    }

    /** Taps the map switch button, as a user does, and returns the geographic map. */
    public GeoMapFragment geo() {
        map.mapSwitchButton.performClick();
        idle();
        return (GeoMapFragment) activity.getSupportFragmentManager().findFragmentByTag(MainNavigator.GEO_MAP);
    }

    /** The geographic map's marker of the type on the station, or null. */
    public static Marker marker(GeoMapFragment geo, String type, String cluster) {
        for (Marker marker : geo.googleMap.markers) {
            JSONObject tag = (JSONObject) marker.getTag();
            if (tag != null && type.equals(tag.optString("type")) && cluster.equals(tag.optString("cluster"))) {
                return marker;
            }
        }
        return null;
    }

    /** Taps the geographic map's marker of the type on the station. */
    public static void click(GeoMapFragment geo, String type, String cluster) {
        geo.googleMap.click(marker(geo, type, cluster));
        idle();
    }

    /** Runs the main thread until the map's drawing, done partly in the background, meets the condition. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("map not drawn");
        }
    }

    public boolean logged(String event) {
        return AnalyticsManager.getInstance().events.contains(event);
    }

    /** The last event logged, leaving out the map tips, which come and go on their own timers. */
    public String lastEvent() {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        return analytics.events.get(analytics.events.size() - 1);
    }

    public static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }
}
