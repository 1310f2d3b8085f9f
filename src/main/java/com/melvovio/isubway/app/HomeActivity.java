package com.melvovio.isubway.app;

import android.os.Bundle;

import java.lang.ref.WeakReference;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.FirebaseApp;
import com.melvovio.isubway.onboarding.OnboardingManager;

import app.debug.AboutFragment;
import app.deeplink.DeepLinkRouter;
import app.logging.Logger;
import app.navigation.MainNavigator;
import app.services.AppServices;
import app.signup.AuthManager;
import app.tooltip.TooltipManager;
import app.subscription.BillingManager;
import app.viewmodel.AppViewModel;
import app.viewmodel.MainController;
import shortcuts.ShortcutsFragment;
import uk.co.mxdata.munichmetro.R;

/**
 * The launcher: sets up the app's services and view models, loads the network, and opens on the
 * schematic map, with the Shortcuts screen in the left drawer and About in the right one. It hosts
 * the map tips, which show over its whole screen and report their dismissal here.
 */
public class HomeActivity extends AppCompatActivity implements TooltipManager.TooltipListener {
    public static final String TAG = HomeActivity.class.getSimpleName();

    public AppViewModel appViewModel;
    public MainController mainController;
    public MainNavigator navigator;
    /** The search box over the map, which the search tip points at. */
    public CardView searchCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        // Firebase starts from the app's own settings (values/firebase.xml)
        FirebaseApp.initializeApp(this);
        setContentView(R.layout.activity_home);
        searchCard = findViewById(R.id.search_card);
        searchCard.setOnClickListener(SearchCardClickListener.instance);
        TooltipManager tooltips = TooltipManager.getInstance();
        tooltips.init(this);
        tooltips.rootRef = new WeakReference<>(findViewById(R.id.home_root));
        tooltips.listener = this;

        appViewModel = new ViewModelProvider(this).get(AppViewModel.class);
        searchCard.addOnLayoutChangeListener(new SheetLayoutListener(appViewModel.sheetHeight()));
        mainController = new ViewModelProvider(this).get(MainController.class);
        navigator = new MainNavigator(this);
        AppServices services = new AppServices();
        services.navigator = navigator;
        services.reinitialize(this);
        AppServices.ready(services);
        BillingManager.getInstance().init(this);

        if (mainController.getNetwork().getValue() == null) {
            mainController.load();
        }
        if (savedInstanceState == null) {
            navigator.switchToSvgMap(null, false);
            getSupportFragmentManager().beginTransaction().add(R.id.left_drawer, new ShortcutsFragment(), "shortcuts").commit();
            getSupportFragmentManager().beginTransaction().add(R.id.right_drawer, new AboutFragment(), "about").commit();
            OnboardingManager.getInstance().show(this, false);
            // The app opened by a notification follows its link
            DeepLinkRouter.getInstance().open(this, getIntent().getDataString());
        }
        // The app opened by an emailed sign-in link completes that sign-in
        AuthManager.getInstance().signInWithEmailLink(this, getIntent().getDataString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screens of the activity that replaces this one wait for that one's services
        if (AppServices.instance != null && AppServices.instance.navigator == navigator) {
            AppServices.instance = null;
        }
    }
}
