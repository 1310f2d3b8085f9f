package app;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melvovio.analytics.AnalyticsManager;
import com.melvovio.isubway.app.HomeActivity;
import com.melvovio.isubway.onboarding.OnboardingManager;

import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import app.core.content.LocaleStore;
import app.debug.AboutFragment;
import app.geomap.GeoMapFragment;
import app.geomap.MapFragment;
import app.maps.data.MapJsBridge;
import app.navigation.MainNavigator;
import app.tooltip.TooltipManager;
import app.subscription.BillingManager;
import app.transit.config.AppPreferences;
import shortcuts.MapsStore;
import shortcuts.ShortcutsFragment;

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
        MapsStore.instance = null;
        // the view model factory keeps the first test's application, whose preferences are stale
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        map = (MapFragment) activity.getSupportFragmentManager().findFragmentByTag(MainNavigator.SVG_MAP);
    }

    /** Runs the main thread's work, animations and delayed work included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Swipes in from the screen's left or right edge, as a user opens a drawer, and lets it settle. */
    public void swipeIn(boolean fromLeft) {
        DrawerLayout drawers = activity.navigator.drawers;
        int edge = fromLeft ? 2 : drawers.getWidth() - 2;
        // ten steps over two thirds of the screen, so that the finger stays clear of the other edge
        int step = (fromLeft ? 1 : -1) * drawers.getWidth() / 15;
        long time = SystemClock.uptimeMillis();
        drawers.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, edge, 400, 0));
        for (int i = 1; i <= 10; i++) {
            drawers.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, edge + i * step, 400, 0));
        }
        drawers.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, edge + 10 * step, 400, 0));
        settle();
    }

    /** Runs a drawer's slide to its end, frame by frame, as the screen's drawing does. */
    public void settle() {
        for (int i = 0; i < 30; i++) {
            activity.navigator.drawers.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        idle();
    }

    /** Opens the Shortcuts drawer with a swipe from the left edge. */
    public ShortcutsFragment shortcuts() {
        swipeIn(true);
        return (ShortcutsFragment) activity.getSupportFragmentManager().findFragmentByTag("shortcuts");
    }

    /** Opens the About drawer with a swipe from the right edge. */
    public AboutFragment about() {
        swipeIn(false);
        return (AboutFragment) activity.getSupportFragmentManager().findFragmentByTag("about");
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

    /** The WebView reports that its page, or one of its sub-resources, failed to load, with the error code. */
    public static void failLoad(WebView webView, int code, boolean mainFrame) {
        shadowOf(webView).getWebViewClient().onReceivedError(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(webView.getUrl()); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceError() {
            public int getErrorCode() { return code; }
            public CharSequence getDescription() { return "failed"; }
        });
        idle();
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
