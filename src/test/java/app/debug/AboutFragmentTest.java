/*
 * Robolectric tests of the About drawer. Each test starts the app through HomeScreen and opens the
 * drawer with a swipe from the right edge. It then clicks views by id and checks their texts and
 * visibility, the intents started, the analytics events and the toasts. open() builds a new
 * HomeScreen, whose constructor clears the app's singletons, so calling it twice in one test
 * restarts the app while the preferences written so far stay. reset() runs after every test and
 * undoes the purchases, dev flag and sign-in singletons that single tests set, so they don't carry
 * into the next test.
 */
package app.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.ProductTable;
import com.android.billingclient.api.Purchase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.melvovio.analytics.AnalyticsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import app.FeatureFlags;
import app.HomeScreen;
import app.WindowUtils;
import app.signup.AuthManager;
import app.subscription.BillingManager;
import app.subscription.DialogHost;
import app.tooltip.TooltipManager;
import uk.co.mxdata.munichmetro.R;

/**
 * Robolectric supplies the activity, views, package manager, input manager and vibrator shadows
 * that the assertions read.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    /**
     * Set by open(), or directly by a test that must act before the drawer opens; every helper
     * below reads these, so one of the two must run first.
     */
    HomeScreen home;
    AboutFragment about;

    /**
     * Opens the drawer, then hides the map tips that the first map view starts on their own timers
     * and runs the main thread, so the hiding has taken effect before the test looks at views or
     * events.
     */
    void open() {
        home = new HomeScreen();
        about = home.about();
        TooltipManager.getInstance().tooltipQueue.hideAll();
        HomeScreen.idle();
    }

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    public void reset() {
        ProductTable.purchases.clear();
        FeatureFlags.proDevMode = false;
        AuthManager.instance = null;
        FirebaseAuth.instance = null;
    }

    /**
     * Idling after the click runs whatever the click posted, such as drawer slides, fragment
     * changes and billing callbacks, before the caller asserts.
     */
    void click(int id) {
        about.getView().findViewById(id).performClick();
        HomeScreen.idle();
    }

    String text(int id) {
        return ((TextView) about.getView().findViewById(id)).getText().toString();
    }

    /**
     * Returns View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    int shown(int id) {
        return about.getView().findViewById(id).getVisibility();
    }

    /**
     * Each call takes the intent off the shadow's queue, so a second call returns the next started
     * activity, or null when none is left.
     */
    Intent started() {
        return shadowOf(home.activity).getNextStartedActivity();
    }

    /**
     * Null once the page has been closed, which the link and failure tests use to check that it
     * went away.
     */
    WebPageFragment page() {
        return (WebPageFragment) home.activity.getSupportFragmentManager().findFragmentByTag("abouturl");
    }

    boolean keyboard() {
        return shadowOf((InputMethodManager) home.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    /**
     * The status bar is made dark first, so the test can see About turn it light and closing turn
     * it dark again. The signed-in user is put on the fake auth before the swipe, so the greeting
     * is built from the user's name.
     */
    @Test
    public void theSwipeOpensAboutWithALightStatusBarInTheLightThemeAndTheCurrentUserAndBackClosesIt() {
        home = new HomeScreen();
        Window window = home.activity.getWindow();
        WindowUtils.setStatusBarDark(window);
        FirebaseAuth.getInstance().f = new FirebaseUser(FirebaseAuth.getInstance().a_4, "ann@mail.example", "Ann");
        about = home.about();
        assertTrue(home.activity.navigator.isAboutVisible());
        assertTrue(WindowUtils.isStatusBarLight(window));
        assertEquals("Hello, Ann", text(R.id.hello_user_text));
        // no mail app here: no help
        assertEquals(View.GONE, shown(R.id.about_button_help));

        // settle() runs the drawer's slide frame by frame; isDrawerOpen only turns false once the
        // slide has finished.
        click(R.id.about_back_button);
        home.settle();
        assertFalse(home.activity.navigator.drawers.isDrawerOpen(GravityCompat.END));
        assertFalse(WindowUtils.isStatusBarLight(window));
        assertEquals("About_Main_Exit", home.lastEvent());
        // The parameters are read at the same index as the last event, which ties the "button"
        // interaction to the exit event.
        assertEquals("button", AnalyticsManager.getInstance().eventParams.get(AnalyticsManager.getInstance().events.size() - 1).getString("interaction"));
    }

    @Test
    public void showsTheAppVersionTheInstalledMapVersionAndTheYear() {
        RuntimeEnvironment.getApplication().getSharedPreferences("UpdatePrefs", 0).edit().putString("current_version", "city-v3.zip").commit();
        open();
        assertEquals("Version 1.0 (1)", text(R.id.about_version));
        assertEquals("Map version 3", text(R.id.about_map_version));
        assertEquals("© " + Calendar.getInstance().get(Calendar.YEAR) + " Metro Map", text(R.id.about_copyright));
    }

    @Test
    public void unpaidUsersUpgradeToThePlansRenewingSubscribersManageOthersSeeNeither() throws Exception {
        // With no purchases the upgrade link shows, and clicking it opens the plan dialog under
        // the DialogHost tag.
        open();
        assertEquals(View.VISIBLE, shown(R.id.about_sub_upgrade));
        assertEquals(View.GONE, shown(R.id.about_sub_manage));
        click(R.id.about_sub_upgrade);
        assertNotNull(home.activity.getSupportFragmentManager().findFragmentByTag(DialogHost.TAG));

        // An auto-renewing monthly subscription is added to the fake store, and the purchase query
        // is run with the billing manager as listener, as a store refresh would. The screen then
        // swaps upgrade for manage, and the manage link carries the package and the product.
        ProductTable.purchases.add(new Purchase("{\"productId\":\"standard_monthly\",\"autoRenewing\":true}", ""));
        BillingManager billing = BillingManager.getInstance();
        billing.billingClient.queryPurchasesAsync("subs", billing);
        HomeScreen.idle();
        assertEquals(View.GONE, shown(R.id.about_sub_upgrade));
        assertEquals(View.VISIBLE, shown(R.id.about_sub_manage));
        click(R.id.about_sub_manage);
        assertEquals("About_ManageSub", home.lastEvent());
        assertEquals("https://play.google.com/store/account/subscriptions?package=uk.co.mxdata.munichmetro&sku=standard_monthly",
                started().getDataString());

        // A lifetime purchase, which has no auto-renew flag, replaces the subscription, and
        // neither link shows.
        ProductTable.purchases.set(0, new Purchase("{\"productId\":\"lifetime_subscription\"}", ""));
        billing.billingClient.queryPurchasesAsync("subs", billing);
        HomeScreen.idle();
        assertEquals(View.GONE, shown(R.id.about_sub_upgrade));
        assertEquals(View.GONE, shown(R.id.about_sub_manage));
    }

    @Test
    public void helpWritesToSupportWithTheDeviceDetailsWhenAMailAppIsThere() throws Exception {
        // A mail app is registered for a mailto send intent. Without one, as in the first test,
        // the help button stays hidden.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.example";
        mailApp.activityInfo.name = "mail.example.Compose";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        open();
        click(R.id.about_button_help);
        // the details are gathered in the background
        HomeScreen.await(() -> Intent.ACTION_SENDTO.equals(shadowOf(home.activity).peekNextStartedActivity().getAction()));
        Intent mail = started();
        assertEquals("mailto:support@metro.example", mail.getDataString());
        assertEquals("Metro Map help", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String details = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(details, details.contains("App: 1.0 (1)\nMap: none\nPlan: free\nDevice: ") && details.contains("\nAndroid: "));
        assertTrue(home.logged("About_Main_Help"));
    }

    @Test
    public void eachLinkOpensItsPageUnderItsTitleAndTheToolbarBackClosesIt() {
        open();
        // The links and pages arrays pair by index: title, loaded address and analytics event for
        // each link.
        int[] links = {R.id.about_button_about, R.id.about_button_privacy, R.id.about_button_terms, R.id.about_button_ack, R.id.analytics_link};
        String[][] pages = {{"About us", "https://metro.example/about", "About_About"},
                {"Privacy Policy", "https://metro.example/privacy", "About_Privacy"},
                {"Terms and Conditions", "https://metro.example/terms", "About_Terms"},
                {"Acknowledgements", "https://metro.example/acknowledgements", "About_Acknowledgements"},
                {"About usage data", "https://metro.example/analytics", "About_Analytics"}};
        for (int i = 0; i < links.length; i++) {
            click(links[i]);
            WebPageFragment page = page();
            assertEquals(pages[i][0], page.toolbar.getTitle().toString());
            assertEquals(pages[i][1], shadowOf(page.webView).getLastLoadedUrl());
            assertEquals(pages[i][2], home.lastEvent());
            // The toolbar's back arrow is an ImageButton child, so every ImageButton found is
            // clicked to close the page.
            for (int child = 0; child < page.toolbar.getChildCount(); child++) {
                if (page.toolbar.getChildAt(child) instanceof ImageButton) {
                    page.toolbar.getChildAt(child).performClick();
                }
            }
            HomeScreen.idle();
            assertNull(page());
            assertEquals(pages[i][2] + "_Exit", home.lastEvent());
        }
    }

    @Test
    public void aPageLogsItsLoadAndAFailedLoadShowsAToastAndClosesIt() {
        open();
        click(R.id.about_button_about);
        // The test calls onPageFinished itself, since nothing loads in Robolectric, and the page
        // logs its "_Loaded" event.
        shadowOf(page().webView).getWebViewClient().onPageFinished(page().webView, "https://metro.example/about");
        assertEquals("About_About_Loaded", home.lastEvent());

        // Error code -1 on the main frame and a missing file on a sub-resource both leave the page
        // open with no toast. Only the host lookup failure on the main frame closes it, with a
        // toast and a "_Failed" event.
        HomeScreen.failLoad(page().webView, -1, true);
        HomeScreen.failLoad(page().webView, WebViewClient.ERROR_FILE_NOT_FOUND, false);
        HomeScreen.idle();
        assertNotNull(page());
        assertNull(ShadowToast.getLatestToast());
        HomeScreen.failLoad(page().webView, WebViewClient.ERROR_HOST_LOOKUP, true);
        HomeScreen.idle();
        assertEquals("The page could not be loaded", ShadowToast.getTextOfLatestToast());
        assertTrue(home.logged("About_About_Failed"));
        assertNull(page());
    }

    @Test
    public void rateOpensTheStorePageAndShareSendsTheShareText() {
        open();
        click(R.id.rate_button);
        assertEquals("https://play.google.com/store/apps/details?id=uk.co.mxdata.munichmetro", started().getDataString());
        click(R.id.share_button);
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("I find my way round the metro with Metro Map: https://play.google.com/store/apps/details?id=uk.co.mxdata.munichmetro",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("About_Main_Share", home.lastEvent());
    }

    /**
     * Three long presses on rate give the "rate done" toast, and the first two on share show
     * nothing new. The third share press reveals the debug button and vibrates for 400 ms; that
     * button then opens the debug fragment under the tag "debug".
     */
    @Test
    public void threeLongPressesOnRateAndThreeOnShareRevealTheDebugButtonWhichOpensTheDebugScreen() {
        open();
        View rate = about.getView().findViewById(R.id.rate_button);
        View share = about.getView().findViewById(R.id.share_button);
        for (int i = 0; i < 3; i++) {
            rate.performLongClick();
        }
        share.performLongClick();
        share.performLongClick();
        assertEquals("rate done", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, about.secretMenuFab.getVisibility());
        share.performLongClick();
        assertEquals(View.VISIBLE, about.secretMenuFab.getVisibility());
        assertEquals(400, shadowOf((Vibrator) home.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        about.secretMenuFab.performClick();
        HomeScreen.idle();
        Fragment debug = home.activity.getSupportFragmentManager().findFragmentByTag("debug");
        assertTrue(debug instanceof DebugFragment && debug.isVisible());
    }

    /**
     * The switch starts on. After turning it off, open() restarts the app, and the switch reads
     * the stored choice as off.
     */
    @Test
    public void theAnalyticsSwitchKeepsTheUsersChoice() {
        open();
        assertTrue(about.getView().<android.widget.Switch>findViewById(R.id.analytics_toggle).isChecked());
        click(R.id.analytics_toggle);
        assertFalse(AnalyticsManager.getInstance().isAnalyticsOptedIn(home.activity));
        open();
        assertFalse(about.getView().<android.widget.Switch>findViewById(R.id.analytics_toggle).isChecked());
    }

    @Test
    public void theButtonsAndAccountAreaStayBelowTheStatusBar() {
        open();
        // With a 60 px top inset, the debug button sits at 60 plus the half margin, and the
        // account area at exactly 60. The back button's top margin is 60 plus the half margin plus
        // half the search card's height, minus half its own height, which centres it on the card's
        // middle.
        about.viewModel.topInset().setValue(60);
        int half = about.getResources().getDimensionPixelSize(R.dimen.vertical_half_margin);
        int sheet = home.activity.searchCard.getHeight();
        assertEquals(60 + half + sheet / 2 - about.backButton.getHeight() / 2, ((RelativeLayout.LayoutParams) about.backButton.getLayoutParams()).topMargin);
        assertEquals(60 + half, ((RelativeLayout.LayoutParams) about.secretMenuFab.getLayoutParams()).topMargin);
        assertEquals(60, ((LinearLayout.LayoutParams) about.contentHolder.signInHolder.getLayoutParams()).topMargin);
    }

    @Test
    public void scrollingTheOpenAboutPageOrAWebPageClosesTheKeyboard() {
        // The dev flag, cleared again by reset(), is on before opening, and clicking sign in shows
        // the form whose email field takes the keyboard.
        FeatureFlags.proDevMode = true;
        open();
        click(R.id.button_sign_in);
        View field = about.getView().findViewById(R.id.email_text);
        InputMethodManager input = (InputMethodManager) home.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        field.requestFocus();
        shadowOf(home.activity).setCurrentFocus(field);
        input.showSoftInput(field, 0);
        about.scrollView.scrollTo(0, 100);
        // as the next frame does
        ReflectionHelpers.callInstanceMethod(about.scrollView.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertFalse(keyboard());

        click(R.id.about_button_about);
        input.showSoftInput(field, 0);
        page().webView.scrollTo(0, 50);
        assertFalse(keyboard());
    }
}
