/*
 * Builds a scrollable developer screen by appending text lines, dividers, text fields and buttons
 * to one LinearLayout. The screen shows the state of the app, device, purchases, config and logs,
 * with action buttons. onCreateView inflates the layout, binds the two activity-scoped view models
 * and shows a "Loading" header. The full menu is then built either by a permission callback or by
 * refreshContent. populateDebugMenu always clears the layout and rebuilds every section in order,
 * so each call redraws everything. The show* flags and analyticsEvent live on the fragment, so
 * they survive these rebuilds and decide which collapsible sections are drawn.
 */
package app.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.Purchase;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.FirebaseApp;
import com.melvovio.isubway.advertising.AdManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import app.transit.ads.ConsentManager;
import app.transit.config.AppPreferences;
import app.FeatureFlags;
import app.WindowUtils;
import app.config.EnvironmentConfig;
import app.logging.Logger;
import app.navigation.MainNavigator;
import app.network.RouteModel;
import app.transit.main.notifications.PushManager;
import app.permission.PermissionHelper;
import app.route.PointOfInterest;
import app.core.content.PoiStore;
import app.services.AppServices;
import app.subscription.BillingManager;
import app.viewmodel.AppViewModel;
import app.viewmodel.MainController;
import app.maps.data.SvgLogger;
import app.maps.data.UpdateManager;

import uk.co.mxdata.munichmetro.R;

/**
 * Acts as an AppPreferences listener so that a preferences callback rebuilds the whole menu
 * through refresh().
 */
public class DebugFragment extends Fragment implements AppPreferences.Listener {

    /**
     * Used as the log tag when reading a version-code field fails.
     */
    public static final String TAG = DebugFragment.class.getSimpleName();

    /**
     * Rebuilds the menu whatever the permission state, unlike onCreateView. It needs onCreateView
     * to have run first, because populateDebugMenu reads container and both view models.
     */
    @Override
    public void refresh() {
        populateDebugMenu();
    }

    /**
     * Set in onCreateView from the activity's ViewModelProvider, so this is the same instance
     * other fragments of that activity get; it is null until then.
     */
    public AppViewModel uiViewModel;
    public MainController mapViewModel;

    /**
     * The layout every add* helper appends to, so the order of add* calls is the order on screen.
     * Each rebuild empties it with removeAllViews.
     */
    public LinearLayout container;
    
    /**
     * Each show* flag picks the Show/Hide label and whether its section's lines are drawn. A
     * changed flag only appears on screen after populateDebugMenu runs again.
     */
    public boolean showDeviceInfo = false;
    public boolean showViewModel = false;
    public boolean showBackStack = false;
    public boolean showPurchases = false;
    public boolean showServerEndpoint = false;
    public boolean showRemoteConfig = false;
    public boolean showTooltips = false;
    public boolean showNotifications = false;
    public boolean showAds = false;
    public boolean showAnalytics = false;
    public boolean showOtaData = false;

    /**
     * Holds the analytics event text across rebuilds. The EditText is recreated on every rebuild
     * and seeded from this field.
     */
    public String analyticsEvent = "";

    /**
     * Creates a MaterialButton with no attribute set and appends it to container. Listeners built
     * with this fragment are new per button; the static instance ones are shared.
     */
    public final void addButton(String text, View.OnClickListener clickListener) {
        Button button = new MaterialButton(getContext(), null);
        button.setText(text);
        button.setOnClickListener(clickListener);
        container.addView(button);
    }

    public final void addDivider() {
        View divider = new View(getContext());
        // The divider fills the width and is 2dp tall; casting to int drops any fractional pixel
        // from the dp conversion.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (WindowUtils.dpToPx(2)));
        // Top and bottom margins of 16dp each set the divider apart from the sections around it.
        params.topMargin = (int) WindowUtils.dpToPx(16);
        params.bottomMargin = (int) WindowUtils.dpToPx(16);
        divider.setLayoutParams(params);
        divider.setBackgroundColor(Color.parseColor("#B3B3B3"));
        container.addView(divider);
    }

    public final void addLine(String line) {
        addText(line, false);
    }

    /**
     * With header false, the TextView keeps its default style and the container's default layout
     * params. With header true, it becomes a bold medium-sized line with 8dp vertical margins.
     */
    public final void addText(String line, boolean header) {
        TextView textView = new TextView(getContext());
        textView.setText(line);
        if (header) {
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextAppearance(android.R.style.TextAppearance_Medium);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) WindowUtils.dpToPx(8);
            params.bottomMargin = (int) WindowUtils.dpToPx(8);
            textView.setLayoutParams(params);
        }
        container.addView(textView);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parameter container here is the parent passed in by the fragment manager, which
        // shadows the field. The field is assigned below with this.container.
        View view = inflater.inflate(R.layout.fragment_debug, container, false);

        // Both view models are scoped to the activity, so the values shown are those the rest of
        // the activity is using. getActivity() must be non-null here.
        uiViewModel = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(AppViewModel.class);
        mapViewModel = new ViewModelProvider(getActivity(), ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(MainController.class);

        FloatingActionButton backButton = view.findViewById(R.id.debug_back_button);
        // Uses a shared static listener instance rather than one tied to this fragment.
        backButton.setOnClickListener(ServiceStartClickListener.instance);

        RelativeLayout rootView = view.findViewById(R.id.debug_root_view);
        this.container = view.findViewById(R.id.debug_layout);
        // Applies the same horizontal_margin dimension to the left and right, and no vertical
        // padding.
        this.container.setPadding(this.getResources().getDimensionPixelSize(R.dimen.horizontal_margin), 0, this.getResources().getDimensionPixelSize(R.dimen.horizontal_margin), 0);

        // The status and nav bar heights are unboxed to int, so both LiveData objects must already
        // hold values when the view is created.
        rootView.setPadding(0, uiViewModel.getStatusBarHeight().getValue(), 0, uiViewModel.getNavBarHeight().getValue());

        // The layout is cleared, then shows only a "Loading" header until refreshContent or the
        // permission callback replaces it.
        this.container.removeAllViews();
        this.addText("Loading", true);

        // When permission and location both check out, the menu is only built from the
        // PermissionResultListener callback after the request. Otherwise the denied message is
        // shown right away.
        if (PermissionHelper.locator.get(getActivity()).hasPermissions(getActivity()) && PermissionHelper.locator.get(getActivity()).isLocationEnabled(getActivity())) {
            PermissionHelper.locator.get(getActivity()).requestPermissions(getActivity(), new PermissionResultListener(this));
        } else {
            this.refreshContent(false);
        }

        return view;
    }

    @SuppressLint("SetTextI18n")
    public final void populateDebugMenu() {
        // Returns without drawing when the fragment is detached, because callbacks such as
        // refresh() can arrive after that and much below needs the activity.
        if (getActivity() == null) {
            return;
        }

        // Removes the long-click handler that refreshContent attaches in its denied state, so the
        // full menu does not keep that handler.
        container.setOnLongClickListener(null);
        container.removeAllViews();

        this.addText("App", true);
        this.addLine("Name: " + this.getString(R.string.app_name));
        // Variant and Type are fixed literals in the code, not read from the build at runtime.
        this.addLine("Variant: "  + "munichProduction");
        this.addLine("Type: release");
        this.addLine("Version: " + WindowUtils.getVersionName(this.getContext()));
        this.addLine("Code: " + WindowUtils.getVersionCode(this.getContext()));
        this.addDivider();

        this.addText("Firebase", true);
        // FirebaseApp.getInstance() returns the default app and throws if it has not been
        // initialized. Each line reads one field of its options.
        this.addLine("Firebase Project: " + FirebaseApp.getInstance().getOptions().getProjectId());
        this.addLine("Firebase ID: " + FirebaseApp.getInstance().getOptions().getApplicationId());
        this.addLine("Firebase DB: " + FirebaseApp.getInstance().getOptions().getDatabaseUrl());
        this.addLine("Firebase GCM: " + FirebaseApp.getInstance().getOptions().getGcmSenderId());
        this.addDivider();
        addButton("Check For Ca-Test Map Update", new DevEnvClickListener(this));


        this.addText("Custom OTA", true);
        // The three EditTexts are handed to the listeners by reference, so the listeners see
        // whatever is typed when the button is clicked. The Install listener receives only city
        // and version, not the run number.
        final EditText editCity = new EditText(this.getContext());
        editCity.setHint("city name (eg. singapore)");
        this.container.addView(editCity);
        final EditText editRun = new EditText(this.getContext());
        editRun.setHint("run number (eg.1883)");
        this.container.addView(editRun);
        final EditText editMajorVersion = new EditText(this.getContext());
        editMajorVersion.setHint("version number (eg. 2.18)");
        this.container.addView(editMajorVersion);
        addButton("Download", new OtaUpdateClickListener(this, editCity, editRun, editMajorVersion));
        addButton("Install (restart app after success)", new ForceUpdateListener(this, editCity, editMajorVersion));

        this.addDivider();
        this.addText("Config", true);
        // Apart from sign in and default subscriptions, every value in this block is a literal
        // fixed in the code rather than read at runtime.
        this.addLine("name: " + this.getString(R.string.app_name));
        this.addLine("vip string: " + this.getString(R.string.plus));
        this.addLine("sign in enabled: " + FeatureFlags.isSignInEnabled());
        this.addLine("Default Subs: " + Arrays.toString(FeatureFlags.defaultSubscriptions));
        this.addLine("Geo Map: " + true);
        this.addLine("Departures: " + false);
        this.addLine("Shortcuts: " + true);
        this.addLine("Get here: " + true);
        this.addLine("Remote maps: " + true);
        this.addLine("Pois: " + true);
        this.addLine("horizontal route preview: " + true);
        this.addLine("departures in journey: " + false);
        this.addLine("map in journey: " + false);
        this.addLine("online journeys: " + false);
        this.addLine("time picker: " + false);
        this.addLine("dark mode: " + false);

        this.addDivider();
        this.addText("Onboarding", true);
        this.addButton("Show Onboarding", new OnboardingListener(this));
        this.addButton("Show Forced Onboarding", new ForcedOnboardingClickListener(this));

        this.addDivider();
        this.addText("OTA", true);
        // The map network metadata line calls getValue() and dereferences it, so that LiveData
        // must hold a value before the menu is built.
        this.addLine("map version filename: " + UpdateManager.get().getMapVersionFilename(this.getActivity()));
        this.addLine("map package info: " + this.mapViewModel.getMapPackageInfo());
        this.addLine("map network metadata: " + this.mapViewModel.getMapNetworkMetadata().getValue().metadata.network);
        
        this.addButton("Reset Map", new CheckUpdateClickListener(this));
        this.addButton("Check For Updates", new SendDeviceInfoClickListener(this));

        this.addLine("route interchanges enabled: " + this.mapViewModel.getRouteInterchangesEnabled().getValue());
        this.addButton("Show Route Interchanges", new ShowDebugFlagClickListener(this));

        this.addLine("Map errors: ");
        // Map errors come from SvgLogger.getLogs(), one indented line each, with "none" when the
        // list is empty.
        if (SvgLogger.getLogs().size() > 0) {
            for (String mapError : SvgLogger.getLogs()) {
                this.addLine("  " + mapError);
            }
        } else {
            this.addLine("  none");
        }

        this.addDivider();
        this.addText("Device Info", true);
        // The button label shows the action, so "Hide" appears while the section is open.
        this.addButton(showDeviceInfo ? "Hide" : "Show", new DeviceInfoToggleListener(this));
        if (this.showDeviceInfo) {
            this.addLine("manufacturer: " + Build.MANUFACTURER);
            this.addLine("model: " + Build.MODEL);
            this.addLine("codename: " + Build.DEVICE);
            this.addLine("board: " + Build.BOARD);

            this.addText("OS:", true);
            // The name is that of the VERSION_CODES constant whose value is this device's API level.
            String osVersionName = null;
            for (Field field : Build.VERSION_CODES.class.getFields()) {
                try {
                    // The ternary keeps the previous match when a field differs, so the last
                    // matching int constant wins. For example, SDK_INT 30 gives "R". If no
                    // constant matches, the name stays null and "name: null" is printed.
                    osVersionName = field.getType() == int.class && field.getInt(null) == Build.VERSION.SDK_INT ? field.getName() : osVersionName;
                } catch (IllegalAccessException e) {
                    Logger.error(TAG, "version code not read", e);
                }
            }
            this.addLine("name: " + osVersionName);
            this.addLine("release: " + Build.VERSION.RELEASE);
            this.addLine("version: " + Build.VERSION.SDK_INT);
            this.addLine("base os: " + Build.VERSION.BASE_OS);
            this.addLine("patch: " + Build.VERSION.SECURITY_PATCH);
            this.addLine("preview: " + Build.VERSION.PREVIEW_SDK_INT);
            this.addLine("codename: " + Build.VERSION.CODENAME);
            this.addLine("increment: " + Build.VERSION.INCREMENTAL);

            this.addText("Display:", true);
            // Fills the metrics from the activity's default display; width and height below are in
            // pixels.
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;
            this.addLine("screen size: " + width + "w " + height + "h");
            this.addLine("density: " + metrics.density);
            this.addLine("density DPI: " + metrics.densityDpi);
            this.addLine("density scaled: " + metrics.scaledDensity);

            this.addText("Time:", true);
            // Reads the current instant in the device time zone; the last line prints the same
            // instant formatted in GMT.
            Calendar calendar = Calendar.getInstance();
            TimeZone timeZone = calendar.getTimeZone();
            this.addLine("Time zone: " + timeZone.getDisplayName());
            this.addLine("Time: " + calendar.getTime().toString());
            this.addLine("Time (As GMT): " + calendar.getTime().toGMTString());
        }

        this.addDivider();
        this.addText("View Model", true);
        this.addButton(this.showViewModel ? "Hide" : "Show", new ViewModelToggleListener(this));
        // Most lines print a LiveData value as it is, so an unset value shows as "null". The
        // available routes line calls size() on its value, which therefore must be non-null.
        if (this.showViewModel) {

            this.addLine("update available: " + this.uiViewModel.getUpdateAvailable().getValue());
            this.addLine("ad setup complete: " + this.uiViewModel.getAdSetupComplete().getValue());
            this.addLine("map debug mode: " + this.uiViewModel.getMapDebugMode().getValue());
            this.addLine("onboarding trigger: " + this.uiViewModel.getOnboardingTrigger().getValue());
            this.addLine("location state: " + this.uiViewModel.getLocationState().getValue());

            this.addLine("-----------");
            this.addLine("search text: " + this.uiViewModel.getSearchText().getValue());

            this.addLine("-----------");
            this.addLine("to/from state: " + this.mapViewModel.getToFromState().getValue());
            this.addLine("from station: " + this.mapViewModel.getFromStation());
            this.addLine("to station: " + this.mapViewModel.getToStation());
            this.addLine("last svg station: " + this.uiViewModel.getLastSvgStation().getValue());
            this.addLine("last geo station: " + this.uiViewModel.getLastGeoStation().getValue());
            this.addLine("nearest cluster: " + this.uiViewModel.getNearestCluster().getValue());

            this.addLine("-----------");
            this.addLine("available routes: " + this.mapViewModel.getAvailableRoutes().getValue().size());
            this.addLine("route: " + this.mapViewModel.getRoute().getValue());
            this.addLine("active route leg: " + this.uiViewModel.getActiveRouteLeg().getValue());

            this.addLine("-----------");
            this.addLine("top map: " + this.uiViewModel.getTopMap().getValue());
            this.addLine("last action: " + this.uiViewModel.getLastAction().getValue());
            this.addLine("active fragment: " + this.uiViewModel.getActiveFragment().getValue());
            this.addLine("previous map state: " + this.uiViewModel.getPreviousMapState().getValue());
            this.addLine("topmost about: " + this.uiViewModel.getTopmostAbout().getValue());

            this.addLine("-----------");
            this.addLine("status bar height: " + this.uiViewModel.getStatusBarHeight().getValue());
            this.addLine("nav bar base height: " + this.uiViewModel.getNavBarBaseHeight().getValue());
            this.addLine("nav bar height: " + this.uiViewModel.getNavBarHeight().getValue());
            this.addLine("ad height: " + this.uiViewModel.getAdHeight().getValue());
            this.addLine("keyboard height: " + this.uiViewModel.getKeyboardHeight().getValue());
            this.addLine("subscription upsell height: " + this.uiViewModel.getSubscriptionUpsellHeight().getValue());

            this.addLine("-----------");
            this.addLine("search box height: " + this.uiViewModel.getSearchBoxHeight().getValue());
            this.addLine("search slide state: " + this.uiViewModel.getSearchSlideState().getValue());

            this.addLine("-----------");
            this.addLine("station peek height: " + this.uiViewModel.getStationPeekHeight().getValue());
            this.addLine("route peek height: " + this.uiViewModel.getRoutePeekHeight().getValue());
            this.addLine("step peek height: " + this.uiViewModel.getStepPeekHeight().getValue());

            this.addLine("-----------");
            this.addLine("station half height: " + this.uiViewModel.getStationHalfHeight().getValue());
            this.addLine("route half height: " + this.uiViewModel.getRouteHalfHeight().getValue());

            this.addLine("-----------");
            this.addLine("station slide offset: " + this.uiViewModel.getStationSlideOffset().getValue());
            this.addLine("station slide type: " + this.uiViewModel.getStationSlideType().getValue());
            this.addLine("route slide offset: " + this.uiViewModel.getRouteSlideOffset().getValue());
            this.addLine("route slide type: " + this.uiViewModel.getRouteSlideType().getValue());
            this.addLine("step thru slide offset: " + this.uiViewModel.getStepSlideOffset().getValue());
            this.addLine("step thru slide type: " + this.uiViewModel.getStepSlideType().getValue());

            this.addLine("-----------");
            this.addLine("station slide top: " + this.uiViewModel.getStationSlideTop().getValue());
            this.addLine("route slide top: " + this.uiViewModel.getRouteSlideTop().getValue());
            this.addLine("step thru slide top: " + this.uiViewModel.getStepSlideTop().getValue());

            this.addLine("-----------");
            this.addLine("recents: " + this.uiViewModel.getRecents().getValue());

            this.addLine("-----------");
            this.addLine("prd build flag: " + true);
        }

        this.addDivider();
        this.addText("Back Stack", true);
        this.addButton(this.showBackStack ? "Hide" : "Show", new BackStackToggleListener(this));
        if (this.showBackStack) {
            // Casts the navigator from AppServices to MainNavigator, so this section needs that
            // exact type; any other type throws ClassCastException.
            this.addLine(((MainNavigator) AppServices.get().getNavigator()).describe());
        }

        this.addDivider();
        this.addText("In App Products", true);
        this.addButton(this.showPurchases ? "Hide" : "Show", new CompactFlagToggleListener(this));
        if (this.showPurchases) {
            // Each line asks BillingManager whether the given product id is purchased and prints
            // the answer as is.
            this.addLine("remove ads purchased: " + BillingManager.get().isPurchased("remove_ads"));
            this.addLine("carriage exits purchased: " + BillingManager.get().isPurchased("tube_exits"));
            this.addLine("first last purchased: " + BillingManager.get().isPurchased("first_last"));
            this.addLine( "bulk saver purchased: " + BillingManager.get().isPurchased("lifetime_saver"));
            this.addLine("bulk saver discount purchased: " + BillingManager.get().isPurchased("discount_lifetime_saver"));

            this.addLine("lifetime sub purchased: " + BillingManager.get().isPurchased("lifetime_subscription"));
            this.addLine("v1 monthly sub purchased: " + BillingManager.get().isPurchased("standard_monthly"));
            this.addLine("v1 quarterly sub purchased: " + BillingManager.get().isPurchased("standard_quarterly"));
            this.addLine("v1 annual sub purchased: " + BillingManager.get().isPurchased("standard_annually"));
            this.addLine("v2 monthly sub purchased: " + BillingManager.get().isPurchased("v2_monthly"));
            this.addLine("v2 annual sub purchased: " + BillingManager.get().isPurchased("v2_annual"));
            this.addLine("v2 annual trial sub purchased: " + BillingManager.get().isPurchased("v2_free_trial"));

            this.addButton("Open Upsell Screen", ClearDataClickListener.instance);
            this.addButton("Open Free Trial Screen", new FreeTrialClickListener(this));
            this.addButton("Manage Subscription", new SubscriptionClickListener(this));

            this.addLine("legacy purchase buttons (may require app restart after purchase):");
          
            this.addLine("purchase consume buttons for legacy IAPs  (may require app restart after consume):");
            this.addButton("Consume Remove Ads (Non Reversible)", RemoveAdsClickListener.instance);
            this.addButton("Consume First Last (Non Reversible)", FirstLastClickListener.instance);
            this.addButton("Consume Carriage Exits (Non Reversible)", TubeExitsClickListener.instance);
            this.addButton("Consume Bulk Saver (Non Reversible)", BulkSaverClickListener.instance);
            this.addButton("Consume Bulk Saver Discount (Non Reversible)", DiscountClickListener.instance);
            this.addButton("Consume Lifetime sub (Non Reversible)", LifetimeSubClickListener.instance);

            this.addText("Purchases:", true);
            // A null list draws no entries. Otherwise each purchase gets a 1-based header, so the
            // third purchase is labelled "3:".
            List<Purchase> purchases = BillingManager.get().getPurchases();
            if (purchases != null) {
                for (int i = 0; i < purchases.size(); i++) {
                    final Purchase purchase = purchases.get(i);
                    this.addText((i + 1) + ":", true);
                    this.addLine("sku: " + purchase.getSku());
                    this.addLine("order Id: " + purchase.getOrderId());
                    this.addLine("purchase token: " + purchase.getPurchaseToken());
                    Calendar cal = Calendar.getInstance();
                    // The purchase time is in epoch milliseconds, loaded into a Calendar only to
                    // format it as a GMT string.
                    cal.setTimeInMillis(purchase.getPurchaseTime());
                    this.addLine("purchase time: " + cal.getTime().toGMTString());
                    // Each Consume button gets its own listener holding that loop's purchase, so
                    // it acts on that purchase only.
                    this.addButton("Consume", new SkuPurchaseClickListener(purchase));
                }
            }
        }

        this.addDivider();
        this.addText("Server Endpoint", true);
        this.addButton(this.showServerEndpoint ? "Hide" : "Show", new ServerEndpointToggleListener(this));
        if (this.showServerEndpoint) {
            // The environment, base url, cid and city are read from EnvironmentConfig each time
            // the menu is rebuilt. Their new values appear only after a rebuild.
            this.addLine("current environment: " + EnvironmentConfig.getEnvironment());
            this.addLine("current base url: " + EnvironmentConfig.getBaseUrl(this.getContext()));
            this.addLine("current cid: " + EnvironmentConfig.getCid(this.getContext()));
            this.addLine("current city: " + EnvironmentConfig.getCity(this.getContext()));

            this.addLine("=====");
            this.addLine("city data: " + EnvironmentConfig.getCityData(this.getActivity()));
            this.addLine("push reg: " + EnvironmentConfig.getPushRegistration(this.getActivity()));
            this.addLine("online JP now: " + EnvironmentConfig.getOnlineJpNow(this.getActivity()));
            this.addLine("online JP: " + EnvironmentConfig.getOnlineJp(this.getActivity()));
            this.addLine("departures: " + EnvironmentConfig.getDepartures(this.getActivity()));

            this.addButton("Switch to Dev Url", new DevEnvListener(this));
            this.addButton("Switch to Prd Url", new ProdEnvListener(this));
        }

        this.addDivider();
        this.addText("Ads", true);
        this.addButton(this.showAds ? "Hide" : "Show", new AdsToggleListener(this));
        if (this.showAds) {
            this.addLine("remove ads: " + AdManager.isAdsRemoved());
            this.addLine("GDPR consent: " + ConsentManager.get().getStatus(this.getActivity()));
            this.addButton("Show Interstitial", new InterstitialClickListener(this));
            this.addButton("Remove Ads", new AdDebugMenuClickListener(this));
            this.addButton("Enable Test Mode", AdDebugInfoClickListener.instance);
            this.addButton("Enable Ad Logs", AdLogsClickListener.instance);
            this.addButton("Ad Warning Test Analytic", MopubWarningClickListener.instance);
            this.addLine("Ad Library Version: " + "release");
            this.addLine("Third Party Versions");
            // Each returned string is shown on its own tab-indented line, and null entries are
            // skipped.
            for (String version : e.i.b.c.a.r()) {
                if (version != null) {
                    this.addLine("\t\t\t\t" + version);
                }
            }
        }

        this.addDivider();
        this.addText("Remote Config", true);
        this.addButton(this.showRemoteConfig ? "Hide" : "Show", new RemoteConfigToggleListener(this));
        if (this.showRemoteConfig) {
            // Values are read by key from AppPreferences; a key without a value prints whatever
            // getString returns for it.
            this.addLine("ota update backoff: " + AppPreferences.get().getString("ota_update_backoff_seconds"));
            this.addLine("interstitial backoff: " + AppPreferences.get().getString("ad_interstitial_backoff_seconds"));
            this.addLine("mopub banner id: " + AppPreferences.get().getString("ad_mopub_banner_id"));
            this.addLine("mopub interstitial id: " + AppPreferences.get().getString("ad_mopub_interstitial_id"));
            this.addLine("ogury key: " + AppPreferences.get().getString("ad_ogury_key"));
            this.addLine("server test on: " + AppPreferences.get().getBoolean("rc_servertest_enabled"));
            this.addLine("server test url: " + AppPreferences.get().getString("rc_servertest_url"));
            this.addLine("free trial: " + AppPreferences.get().getString("subscription_free_trial"));
            this.addLine("subscription format: " + AppPreferences.get().getString("subscription_screen_format"));
            this.addLine("extra map info: " + AppPreferences.get().getString("extra_maps_info"));

            // A fresh fetch only appears on screen after the menu is rebuilt, for example through
            // the refresh() preferences callback.
            this.addButton("Refresh Remote Config", new ForceSyncClickListener(this));
            this.addButton("Remote Config Logs Toggle", RemoteConfigLogsClickListener.instance);
            this.addLine("last fetch time: " + AppPreferences.get().getLastFetchTime());
        }

        this.addDivider();
        this.addText("Analytics", true);
        this.addButton(this.showAnalytics ? "Hide" : "Show", new AnalyticsSectionToggleListener(this));
        if (this.showAnalytics) {
            this.addLine("Enter event to send:");
            final EditText editEvent = new EditText(this.getContext());
            editEvent.setHint("Event name");
            // Seeds the new field from analyticsEvent, so typed text survives the rebuild that
            // recreates this EditText.
            editEvent.setText(this.analyticsEvent);
            editEvent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only afterTextChanged does work; it copies the whole current text into
                    // analyticsEvent for the Send listener and for the next rebuild.
                    DebugFragment.this.analyticsEvent = s.toString();
                }
            });
            this.container.addView(editEvent);
            this.addButton("Send", new AnalyticsSendClickListener(this));
            this.addButton("Exceptions To Crashlytics", DebugLogEnableClickListener.instance);
            this.addButton("Enable Debug Logging", AnalyticsDebugClickListener.instance);
            this.addButton("Send SPS Healthcheck", ForcedHealthcheckClickListener.instance);
        }

        this.addDivider();
        this.addText("Tooltips", true);
        this.addButton(this.showTooltips ? "Hide" : "Show", new TooltipsToggleListener(this));
        if (this.showTooltips) {
            this.addLine("Saved values:");
            if (getActivity() != null) {
                // Every stored tooltip key is listed whatever its type,
                // via its value's toString().
                for (Map.Entry<String, ?> entry : getActivity().getSharedPreferences("tooltipPrefs", Context.MODE_PRIVATE).getAll().entrySet()) {
                    // Reads the "tooltipPrefs" file in private mode. Entries appear in the map's
                    // iteration order, which SharedPreferences does not fix.
                    this.addLine("[" + entry.getKey() + "]: " + entry.getValue().toString());
                }
            }
            this.addButton("Reset Tooltips", new ResetAllClickListener(this));
        }

        this.addDivider();
        this.addText("Notifications", true);
        // Enabled is a fixed literal. Test Mode and Last Register are read from PushManager on
        // every rebuild, whether or not the section is open.
        this.addLine("Enabled: true");
        this.addLine("Test Mode: " + PushManager.get().getTestMode(getActivity()));
        this.addLine("Last Register: " + PushManager.get().getLastRegister(getActivity()));
        this.addButton(this.showNotifications ? "Hide" : "Show", new NotificationsToggleClickListener(this));
        if (this.showNotifications) {
            this.addButton("Enable Notification Logs", NotificationLogsClickListener.instance);
            this.addButton("Toggle Test Mode", new TestModeClickListener(this));
            this.addButton("Share Token", new ShareTokenClickListener(this));
            this.addButton("Fake Notification", new FakeSimpleNotificationListener(this));
            this.addButton("Fake Url Notification", new UrlNotificationClickListener(this));
            this.addButton("Fake Deep Link Notification", new FakeDeepLinkListener(this));
            this.addButton("Broken Deep Link Notification", new DeepLinkNotificationClickListener(this));
            this.addButton("Fake Popup", new FakePopupClickListener(this));
        }

        this.addDivider();
        this.addText("User Account", true);

        // The same listener class serves both labels. Sign Out is only offered while sign in is
        // enabled.
        if (!FeatureFlags.isSignInEnabled()) {
            this.addButton("Enable Sign In", new ProDevFlagToggleListener(this));
        } else {
            this.addButton("Disable Sign In", new ProDevFlagToggleListener(this));
            this.addButton("Sign Out", SignOutClickListener.instance);
        }
        
        this.addDivider();

        this.addText("OTA Data", true);
        this.addButton(this.showOtaData ? "Hide" : "Show", new OtaDataToggleClickListener(this));
        if (this.showOtaData) {
            this.addLine("Services");
            // Services and clusters both dereference the network metadata value, which must be
            // non-null here. Each cluster takes two lines: name and count, then active flag and
            // coordinates.
            for (RouteModel.RouteLine line : mapViewModel.getMapNetworkMetadata().getValue().lines) {
                this.addLine( "   " + line.name() + " (" + line.id + ")");
            }
            this.addLine("Clusters");
            for (RouteModel.Cluster cluster : mapViewModel.getMapNetworkMetadata().getValue().clusters) {
                this.addLine("   " + cluster.name + " (" + cluster.count + ")");
                this.addLine("           active [" + cluster.active + "] latlng [" + cluster.lat + "," + cluster.lng + "]");
            }
            // POIs are listed only when a PoiStore exists. getPois is given both view models.
            final PoiStore poiCollection = mapViewModel.getPoiCollection();
            if (poiCollection != null) {
                this.addLine("POIs");
                for (PointOfInterest poi : poiCollection.getPois(this.mapViewModel, this.uiViewModel)) {
                    this.addLine("   " + poi.name() + " (" + poi.type() + ")");
                    this.addLine("           near [" + poi.near() + "] latlng [" + poi.lat() + "," + poi.lng() + "]");
                }
            }
        }

        this.addDivider();
        this.addText("Debug", true);
        this.addButton("Logcat On", DebugLogOnClickListener.instance);
        this.addButton("Enable Strict Mode", StrictModeClickListener.instance);
        this.addButton("Crash App", CrashTestListener.instance);
        this.addButton("Toggle Map Debug", new DebugOverlayToggleListener(this));
        this.addButton("Toggle Departure Group Merge", ExtraDebugFlagToggleListener.INSTANCE);
        this.addButton("Unlock Left Menu", ProStatusClickListener.instance);
        this.addButton("Turn Translated Stations On", FakeLocaleListener.instance);
        this.addButton("Show Rating Prompt", new FeedbackClickListener(this));
        this.addButton("Show Update Prompt", new ShareAppClickListener(this));


        this.addDivider();
        this.addLine("Errors: ");
        // Lists every error held by Logger, indented, or "none" when there are none.
        if (Logger.getErrors().size() > 0) {

            for (String error : Logger.getErrors()) {
                this.addLine("  " + error);
            }
        } else {
            this.addLine("  none");
        }

        this.addDivider();
        this.addLine("Log: ");
        if (SvgLogger.getJsLogs().size() > 0) {
            // Show at most the last 99 entries
            int startIndex = Math.max(SvgLogger.getJsLogs().size() - 99, 0);

            // With 150 entries, startIndex is 150 - 99 = 51, so entries 51 to 149 are shown (99
            // lines). With 40 entries, max(-59, 0) is 0, so all 40 are shown.
            for (String log : SvgLogger.getJsLogs().subList(startIndex, SvgLogger.getJsLogs().size())) {
                this.addLine("  " + log);
            }
        } else {
            this.addLine("  none");
        }
        this.addButton("send email", new EmailLogsClickListener(this));


        this.addDivider();
    }

    /**
     * true builds the full menu. false clears the layout and re-checks permission and location to
     * choose the denied message. Both denied messages attach the same long-click handler, which
     * populateDebugMenu later removes.
     */
    public final void refreshContent(boolean permissionsGranted) {
        if (permissionsGranted) {

            populateDebugMenu();
        } else {
            this.container.removeAllViews();
            // Re-queries PermissionHelper instead of trusting the argument. So when permission and
            // location both check out but false was passed, the second message is shown.
            if (!PermissionHelper.locator.get(getActivity()).hasPermissions(getActivity()) || !PermissionHelper.locator.get(getActivity()).isLocationEnabled(getActivity())) {
                this.addText("Access Denied. This screen requires location to be enabled", true);
                this.container.setOnLongClickListener(new SettingsLongClickListener(this));
            } else {
                this.addText("Access Denied. Please speak to a developer", true);
                this.container.setOnLongClickListener(new SettingsLongClickListener(this));
            }
        }
    }
}
