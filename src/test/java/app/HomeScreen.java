package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melvovio.analytics.AnalyticsManager;
import com.melvovio.isubway.app.HomeActivity;
import com.melvovio.isubway.onboarding.OnboardingManager;

import java.time.Duration;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.core.content.LocaleStore;
import app.geomap.MapFragment;
import app.maps.data.MapJsBridge;
import app.navigation.MainNavigator;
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

    public String lastEvent() {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        return analytics.events.get(analytics.events.size() - 1);
    }

    public static JSONObject json(String text) throws Exception {
        return new JSONObject(text);
    }
}
