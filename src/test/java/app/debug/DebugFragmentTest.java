/*
 * Robolectric tests of the debug screen, driven through DebugScreen, which opens it with or
 * without location and finds buttons and fields by their text. Each section is opened with
 * toggle() and read back as text(). Remote settings are faked by writing into AppPreferences'
 * remote config map, as a fetch would. The download and update tests serve zip bundles and a city
 * response from an HTTP server on the local loopback address, on a port the system picks, and
 * point the settings at it. The reset before each test and the cleanup after it stop the purchases
 * and the server of one test from reaching the next.
 */
package app.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.StrictMode;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.ProductTable;
import com.android.billingclient.api.Purchase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.melvovio.analytics.AnalyticsManager;
import com.melvovio.isubway.app.HomeActivity;
import com.melvovio.isubway.onboarding.OnboardingActivity;
import com.melvovio.isubway.onboarding.OnboardingManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.FeatureFlags;
import app.HomeScreen;
import app.core.content.LocaleStore;
import app.deeplink.DeepLinkRouter;
import app.logging.Logger;
import app.maps.data.DataStore;
import app.maps.data.SvgLogger;
import app.maps.data.UpdateManager;
import app.signup.AuthManager;
import app.subscription.BillingManager;
import app.subscription.DialogHost;
import app.subscription.FreeTrialScreen;
import app.subscription.SubscriptionChoicesScreen;
import app.transit.config.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class DebugFragmentTest {
    /**
     * Eleven section titles. The toggle test pairs them by index with its marks array, so the two
     * must keep the same length and order.
     */
    static final String[] SECTIONS = {"Device Info", "View Model", "Back Stack", "In App Products", "Server Endpoint",
            "Ads", "Remote Config", "Analytics", "Tooltips", "Notifications", "OTA Data"};
    /**
     * Created on the first serve() call of a test, shared by the later calls, and stopped in
     * stop().
     */
    HttpServer server;

    @Before
    public void reset() {
        DebugScreen.reset();
    }

    @After
    public void stop() {
        ProductTable.purchases.clear();
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void withoutLocationTheMessageShowsAndALongPressOpensTheMenu() {
        // Without location only the denial message shows, and a long press on the container opens
        // the menu anyway, starting with the app section.
        DebugScreen debug = new DebugScreen(false);
        assertEquals("Access Denied. This screen requires location to be enabled\n", debug.text());
        debug.fragment.container.performLongClick();
        assertTrue(debug.text().startsWith("App\nName: Metro Map\n"));
    }

    @Test
    public void withLocationEverySectionShowsTheValuesItReads() {
        DebugScreen debug = new DebugScreen(true);
        for (String section : SECTIONS) {
            debug.toggle(section);
        }
        String text = debug.text();
        for (String line : new String[]{"Version: 1.0", "Firebase Project: local", "map version filename: none",
                "map network metadata: Munich sample network", "route interchanges enabled: false", "name: VANILLA_ICE_CREAM",
                "map debug mode: false", "to/from state: TO", "available routes: 0", "DebugFragment [debug]",
                "remove ads purchased: false", "current environment: PRD", "current base url: https://api.metro.example/",
                "city data: https://api.metro.example/city/munich?cid=metro-android", "remove ads: false",
                "GDPR consent: unknown", "ad SDK stand-in 1.0", "free trial: true", "[map_viewed_count]: 1",
                "Test Mode: f", "Last Register: never", "sign in enabled: false"}) {
            // Each expected line must be followed by a newline, so a value that only starts with
            // the expected one does not pass; for example, "available routes: 01" would not match
            // "available routes: 0".
            assertTrue(line, text.contains(line + "\n"));
        }
    }

    @Test
    public void eachToggleOpensAndClosesItsSection() {
        DebugScreen debug = new DebugScreen(true);
        // Each mark is text that only the section at the same index shows, so its absence after
        // the second toggle proves that section closed.
        String[] marks = {"manufacturer: ", "update available: ", "back stack: ", "remove ads purchased: ", "current cid: ",
                "remove ads: ", "ogury key: ", "Enter event to send:", "Saved values:", "Toggle Test Mode", "Services"};
        for (int i = 0; i < SECTIONS.length; i++) {
            debug.toggle(SECTIONS[i]);
            // An open section's button reads "Hide" followed by the section title.
            assertTrue(SECTIONS[i], debug.button("Hide", SECTIONS[i]) != null && debug.text().contains(marks[i]));
            debug.toggle(SECTIONS[i]);
            assertFalse(SECTIONS[i], debug.text().contains(marks[i]));
        }
    }

    @Test
    public void otaDataListsTheLinesClustersAndPois() {
        DebugScreen debug = new DebugScreen(true);
        debug.toggle("OTA Data");
        String text = debug.text();
        // The sample network is listed with exact indents: each service with its code in brackets,
        // each cluster with a count, and each POI with its nearest station and coordinates.
        assertTrue(text.contains("Services\n   L1 (L1)\n   L2 (L2)\n   L2 Express (L2X)\n   Walk (WALK)\nClusters\n   North Gate (1)\n"));
        assertTrue(text.contains("   Central (1)\n           active [true] latlng [48.1374,11.5755]\n"));
        assertTrue(text.contains("POIs\n   City Museum (museum)\n           near [CENTRAL] latlng [48.1390,11.5780]\n"));
    }

    @Test
    public void errorsAndTheLast99JsLogsAreListed() {
        // One error and 120 js logs, numbered 0 to 119, are written before the screen opens. The
        // screen keeps the last 99, so the first shown is 120 − 99 = 21, and log 20 is gone.
        Logger.error("Test", "broken");
        for (int i = 0; i < 120; i++) {
            SvgLogger.logJs("js " + i);
        }
        String text = new DebugScreen(true).text();
        assertTrue(text.contains("Errors: \n  [Test] broken\n"));
        assertFalse(text.contains("] js 20\n"));
        assertTrue(text.contains("] js 21\n") && text.contains("] js 119\n"));
    }

    @Test
    public void customOtaDownloadsFromTheSettingsServerAndInstalls() throws IOException {
        DebugScreen debug = new DebugScreen(true);
        // The bundle holds the current network file with its name replaced, so a successful
        // install shows up as a changed network text.
        byte[] bundle = zip("network.json", DataStore.getInstance().readNetwork(debug.activity).replace("Munich sample network", "Updated network"));
        AppPreferences.getInstance().remoteConfig.values.put("ota_base_url", serve("/munich/1883/munich-v2.18.zip", bundle));
        // City "munich", run "1883" and version "2.18" are fetched from the path
        // /munich/1883/munich-v2.18.zip under the served base. Version "2.19" names a path that
        // was never served, which gives the 404 toast.
        debug.type("city name (eg. singapore)", "munich");
        debug.type("run number (eg.1883)", "1883");
        debug.type("version number (eg. 2.18)", "2.19");
        debug.click("Download");
        assertEquals("force download failed, reason [HTTP 404]", ShadowToast.getTextOfLatestToast());
        debug.type("version number (eg. 2.18)", "2.18");
        debug.click("Download");
        assertEquals("force download success, ready to install", ShadowToast.getTextOfLatestToast());
        // Installing records the bundle's file name as the map version, and the network read
        // afterwards comes from the new bundle.
        debug.click("Install (restart app after success)");
        assertEquals("install success, please restart app", ShadowToast.getTextOfLatestToast());
        assertEquals("munich-v2.18.zip", UpdateManager.getInstance().getMapVersionFilename(debug.activity));
        assertTrue(DataStore.getInstance().readNetwork(debug.activity).contains("Updated network"));
    }

    /** Serves the body at the path on 127.0.0.1, and returns the server's address. */
    String serve(String path, byte[] body) throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, which getAddress() then reports.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        // Each call adds one more path to the same server. The handler sends the whole body with
        // its length, then closes the exchange.
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Test
    public void checkForUpdatesAsksTheServerAndResetMapDownloadsTheBundleItNames() throws IOException {
        DebugScreen debug = new DebugScreen(true);
        // The city response names the bundle's full address on the same server. The server test
        // settings point the app's requests at that base, so both the city request and the bundle
        // download reach the local server.
        String base = serve("/munich/7/munich-v3.zip", zip("network.json", "{}"));
        serve("/city/munich", ("{\"msptl_response\":{\"server_response\":{\"city\":{\"im_assets\":{\"zip\":\"" + base
                + "munich/7/munich-v3.zip\"}}}}}").getBytes("UTF-8"));
        AppPreferences.getInstance().remoteConfig.values.put("rc_servertest_enabled", "true");
        AppPreferences.getInstance().remoteConfig.values.put("rc_servertest_url", base);
        debug.click("Check For Updates");
        debug.toggle("View Model");
        assertTrue(debug.text().contains("update available: true\n"));
        // Reset Map downloads the bundle that the city response named into the bundles directory.
        debug.click("Reset Map");
        assertTrue(new File(debug.activity.getDir(UpdateManager.BUNDLES, 0), "munich-v3.zip").exists());
    }

    static byte[] zip(String name, String content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The try block closes the zip stream, which finishes the archive, before toByteArray
        // reads the bytes.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content.getBytes("UTF-8"));
        }
        return bytes.toByteArray();
    }

    @Test
    public void onboardingShowsUnlessFinishedAndForcedAlways() {
        DebugScreen debug = new DebugScreen(true);
        // The first launch has already queued the onboarding start, so the queue is cleared to
        // leave only what the button starts.
        shadowOf(debug.activity).clearNextStartedActivities();
        debug.click("Show Onboarding");
        assertEquals(OnboardingActivity.class.getName(), shadowOf(debug.activity).getNextStartedActivity().getComponent().getClassName());
        // Once onboarding is marked complete, the plain button starts nothing, while the forced
        // one still starts it.
        debug.activity.getSharedPreferences(OnboardingManager.PREFS, 0).edit().putBoolean(OnboardingManager.KEY_COMPLETE, true).commit();
        debug.click("Show Onboarding");
        assertNull(shadowOf(debug.activity).getNextStartedActivity());
        debug.click("Show Forced Onboarding");
        assertEquals(OnboardingActivity.class.getName(), shadowOf(debug.activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showRouteInterchangesTurnsThemOn() {
        DebugScreen debug = new DebugScreen(true);
        debug.click("Show Route Interchanges");
        assertTrue(debug.text().contains("route interchanges enabled: true\n"));
    }

    @Test
    public void upsellFreeTrialAndManageSubscriptionOpenTheirScreens() {
        DebugScreen debug = new DebugScreen(true);
        debug.toggle("In App Products");
        debug.click("Open Upsell Screen");
        DialogHost dialog = (DialogHost) debug.activity.getSupportFragmentManager().findFragmentByTag(DialogHost.TAG);
        assertTrue(dialog.screen instanceof SubscriptionChoicesScreen);
        // The first dialog is dismissed and the main thread run, so the next lookup by the same
        // tag finds the free trial dialog.
        dialog.dismiss();
        HomeScreen.idle();
        debug.click("Open Free Trial Screen");
        dialog = (DialogHost) debug.activity.getSupportFragmentManager().findFragmentByTag(DialogHost.TAG);
        assertTrue(dialog.screen instanceof FreeTrialScreen);
        debug.click("Manage Subscription");
        // The link names only the package, unlike the About screen's link for a subscriber, which
        // also names the product.
        assertEquals("https://play.google.com/store/account/subscriptions?package=uk.co.mxdata.munichmetro",
                shadowOf(debug.activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void consumeButtonsLeaveTheStoresPurchasesAsTheyAre() throws Exception {
        // The purchase is added before the screen opens, so the section lists it, numbered from 1,
        // with its product, order id and token.
        ProductTable.purchases.add(new Purchase("{\"productId\":\"standard_monthly\",\"orderId\":\"GPA.1\",\"purchaseToken\":\"t1\"}", ""));
        DebugScreen debug = new DebugScreen(true);
        debug.toggle("In App Products");
        assertTrue(debug.text().contains("Purchases:\n1:\nsku: standard_monthly\norder Id: GPA.1\npurchase token: t1\n"));
        for (String product : new String[]{"Remove Ads", "First Last", "Carriage Exits", "Bulk Saver", "Bulk Saver Discount", "Lifetime sub"}) {
            debug.click("Consume " + product + " (Non Reversible)");
        }
        debug.click("Consume");
        BillingManager billing = BillingManager.getInstance();
        // After every consume button the fake store still holds the single monthly purchase, and
        // neither consumed product counts as bought.
        assertEquals(1, billing.getPurchases().size());
        assertTrue(billing.isPurchased("standard_monthly"));
        assertFalse(billing.isPurchased("remove_ads") || billing.isPurchased("lifetime_subscription"));
    }

    @Test
    public void devAndPrdUrlsSwitchTheServerAndTheServerTestOverridesIt() {
        DebugScreen debug = new DebugScreen(true);
        debug.toggle("Server Endpoint");
        debug.click("Switch to Dev Url");
        assertTrue(debug.text().contains("current environment: DEV\ncurrent base url: https://dev.api.metro.example/\n"));
        debug.click("Switch to Prd Url");
        assertTrue(debug.text().contains("current environment: PRD\ncurrent base url: https://api.metro.example/\n"));
        // With the server test enabled, switching to dev uses the test address instead, and the
        // push registration line is built from it.
        AppPreferences.getInstance().remoteConfig.values.put("rc_servertest_enabled", "true");
        AppPreferences.getInstance().remoteConfig.values.put("rc_servertest_url", "http://127.0.0.1:9/");
        debug.click("Switch to Dev Url");
        assertTrue(debug.text().contains("push reg: http://127.0.0.1:9/push/register?cid=metro-android\n"));
    }

    @Test
    public void adsButtons() {
        DebugScreen debug = new DebugScreen(true);
        // Logcat On lets the fragment's logs reach ShadowLog, where the interstitial's shown and
        // dismissed messages are looked for. Dismissing the alert is what produces the dismissed
        // message.
        debug.click("Logcat On");
        debug.toggle("Ads");
        debug.click("Show Interstitial");
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        HomeScreen.idle();
        List<String> logs = ShadowLog.getLogsForTag(DebugFragment.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
        assertTrue(logs.contains("onInterstitialShown") && logs.contains("onInterstitialDismissed"));
        debug.click("Enable Ad Logs");
        assertTrue(e.i.b.c.a.logging);
        debug.click("Enable Test Mode");
        assertTrue(ShadowLog.getLogsForTag("AdDebugHelper").get(0).msg.contains("logging true, ads removed false"));
        debug.click("Ad Warning Test Analytic");
        List<String> events = AnalyticsManager.getInstance().events;
        // The banner warning is the last event and the interstitial warning the one before it.
        assertEquals("WARNING_mopub_banner_id_null", events.get(events.size() - 1));
        assertEquals("WARNING_mopub_interstitial_id_null", events.get(events.size() - 2));
    }

    @Test
    public void refreshRemoteConfigRebuildsTheMenuAndLogsTheValuesWhenToggled() {
        DebugScreen debug = new DebugScreen(true);
        debug.toggle("Remote Config");
        // A fetch time of 0 means no refresh has happened yet. The key is changed and logging
        // turned on before the refresh, so the rebuilt menu shows the new key and each value is
        // logged under the AppPreferences tag.
        assertTrue(debug.text().contains("last fetch time: 0\n"));
        AppPreferences.getInstance().remoteConfig.values.put("ad_ogury_key", "key-2");
        debug.click("Remote Config Logs Toggle");
        debug.click("Refresh Remote Config");
        assertTrue(debug.text().contains("ogury key: key-2\n"));
        assertFalse(debug.text().contains("last fetch time: 0\n"));
        assertTrue(ShadowLog.getLogsForTag(AppPreferences.TAG).stream().anyMatch(log -> log.msg.equals("ad_ogury_key = key-2")));
    }

    @Test
    public void analyticsSendsTheTypedEventName() {
        DebugScreen debug = new DebugScreen(true);
        debug.toggle("Analytics");
        debug.type("Event name", "Debug_Test_Event");
        debug.toggle("Tooltips");
        debug.click("Send");
        assertTrue(debug.logged("Debug_Test_Event"));
    }

    @Test
    public void resetTooltipsClearsTheirSavedValues() {
        DebugScreen debug = new DebugScreen(true);
        debug.toggle("Tooltips");
        debug.click("Reset Tooltips");
        // The "Saved values:" header is followed directly by the button's label, so no value is
        // left to list.
        assertTrue(debug.text().contains("Saved values:\nReset Tooltips\n"));
        assertTrue(debug.activity.getSharedPreferences("tooltipPrefs", 0).getAll().isEmpty());
    }

    @Test
    public void notificationsTestModeTokenFakesAndPopup() {
        DebugScreen debug = new DebugScreen(true);
        debug.toggle("Notifications");
        debug.click("Toggle Test Mode");
        // Test mode shows as "t" in the section and sets the router's test flag.
        assertTrue(debug.text().contains("Test Mode: t\n") && DeepLinkRouter.getInstance().testMode);
        debug.click("Share Token");
        // The shared intent is wrapped in a chooser, so the send intent is read from its
        // EXTRA_INTENT. The token has 36 characters of hex digits and dashes.
        Intent shared = shadowOf(debug.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).matches("Token = [-0-9a-f]{36}"));
        debug.click("Enable Notification Logs");
        for (String fake : new String[]{"Fake Notification", "Fake Url Notification", "Fake Deep Link Notification", "Broken Deep Link Notification"}) {
            debug.click(fake);
        }
        List<Notification> shown = shadowOf((NotificationManager) debug.activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Notifications come in click order: the third is the deep link to the subscription page,
        // and the fourth, the broken link, opens the map. With notification logs on, each of the
        // four is logged by the router.
        assertEquals(4, shown.size());
        assertEquals("[Test] Metro Map", shown.get(2).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("metromap://open/subscription", shadowOf(shown.get(2).contentIntent).getSavedIntent().getDataString());
        assertEquals("metromap://open/map", shadowOf(shown.get(3).contentIntent).getSavedIntent().getDataString());
        assertEquals(4, ShadowLog.getLogsForTag(DeepLinkRouter.TAG).size());
        debug.click("Fake Popup");
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("POPUP notification", ((TextView) popup.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theFakeDeepLinkNotificationOpensThePlanChoiceAndTheBrokenOneDoesNot() {
        DebugScreen debug = new DebugScreen(true);
        debug.toggle("Notifications");
        debug.click("Fake Deep Link Notification");
        debug.click("Broken Deep Link Notification");
        List<Notification> shown = shadowOf((NotificationManager) debug.activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (int i = 0; i < 2; i++) {
            // Each notification's saved intent starts a new home activity, and only the working
            // deep link opens the plan choice dialog.
            HomeActivity tapped = Robolectric.buildActivity(HomeActivity.class, shadowOf(shown.get(i).contentIntent).getSavedIntent()).setup().get();
            HomeScreen.idle();
            DialogHost dialog = (DialogHost) tapped.getSupportFragmentManager().findFragmentByTag(DialogHost.TAG);
            assertEquals(i == 0, dialog != null && dialog.screen instanceof SubscriptionChoicesScreen);
        }
    }

    @Test
    public void signInCanBeEnabledAndDisabledAndSignOutSignsOut() {
        // Both sign-in singletons are cleared before opening, so the sign-in state starts fresh.
        FirebaseAuth.instance = null;
        AuthManager.instance = null;
        DebugScreen debug = new DebugScreen(true);
        debug.click("Enable Sign In");
        assertTrue(FeatureFlags.isSignInEnabled() && debug.text().contains("Disable Sign In\nSign Out\n"));
        FirebaseAuth.getInstance().f = new FirebaseUser(FirebaseAuth.getInstance().a_4, "ann@mail.example", "Ann");
        debug.click("Sign Out");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        debug.click("Disable Sign In");
        assertTrue(!FeatureFlags.isSignInEnabled() && debug.text().contains("Enable Sign In\n"));
    }

    @Test
    public void debugButtons() {
        DebugScreen debug = new DebugScreen(true);
        debug.click("Logcat On");
        debug.toggle("Analytics");
        debug.click("Exceptions To Crashlytics");
        // The exceptions button turns verbose and enabled logging on, and an error logged with a
        // cause then carries the cause's stack trace.
        assertTrue(Logger.verbose && Logger.enabled);
        Logger.error("Test", "failed", new IllegalStateException("cause"));
        assertTrue(Logger.getErrors().get(0).startsWith("[Test] failed\njava.lang.IllegalStateException: cause\n\tat "));
        debug.click("Enable Strict Mode");
        assertFalse(StrictMode.getThreadPolicy().equals(StrictMode.ThreadPolicy.LAX));
        // The crash button throws from its click. An empty section is given because the button is
        // looked up by label alone.
        assertThrows(RuntimeException.class, () -> debug.button("Crash App", "").performClick());
        debug.click("Toggle Map Debug");
        assertTrue(debug.fragment.uiViewModel.getMapDebugMode().getValue());
        debug.click("Toggle Departure Group Merge");
        assertTrue(FeatureFlags.extraDebugFlag);
        debug.click("Toggle Departure Group Merge");
        debug.click("Unlock Left Menu");
        debug.click("Turn Translated Stations On");
        assertEquals("eng", LocaleStore.getInstance().fakeLanguage);
        shadowOf(debug.activity).clearNextStartedActivities();
        // The rating prompt ends in a support mail, and the update prompt shares the store text
        // through a chooser.
        debug.click("Show Rating Prompt");
        assertEquals("mailto:support@metro.example", shadowOf(debug.activity).getNextStartedActivity().getDataString());
        debug.click("Show Update Prompt");
        Intent share = shadowOf(debug.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Metro Map https://play.google.com/store/apps/details?id=uk.co.mxdata.munichmetro", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sendEmailMailsTheLast100JsLogs() {
        // 101 js logs, numbered 0 to 100. The mail keeps the last 100, so 0 is dropped, 1 is kept
        // and the text ends with 100.
        for (int i = 0; i < 101; i++) {
            SvgLogger.logJs("js " + i);
        }
        DebugScreen debug = new DebugScreen(true);
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail";
        mail.activityInfo.name = "Mail";
        Intent email = new Intent(Intent.ACTION_SENDTO).setData(android.net.Uri.parse("mailto:"));
        // A mail app is registered for mailto send intents, so the button has an app to start.
        shadowOf(debug.activity.getPackageManager()).addResolveInfoForIntent(email, mail);
        shadowOf(debug.activity).clearNextStartedActivities();
        debug.click("send email");
        Intent sent = shadowOf(debug.activity).getNextStartedActivity();
        assertEquals("Last 100 Logs", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(!text.contains("] js 0\n") && text.contains("] js 1\n") && text.endsWith("] js 100\n"));
    }

    @Test
    public void backClosesTheDebugScreen() {
        DebugScreen debug = new DebugScreen(true);
        debug.fragment.getView().findViewById(uk.co.mxdata.munichmetro.R.id.debug_back_button).performClick();
        HomeScreen.idle();
        // Back removes the fragment, so nothing remains under the tag "debug".
        assertNull(debug.activity.getSupportFragmentManager().findFragmentByTag("debug"));
    }
}
