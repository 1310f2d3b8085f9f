package com.melvovio.isubway.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.FirebaseApp;
import com.melvovio.isubway.onboarding.OnboardingManager;

import app.logging.Logger;
import app.navigation.MainNavigator;
import app.services.AppServices;
import app.subscription.BillingManager;
import app.viewmodel.AppViewModel;
import app.viewmodel.MainController;
import uk.co.mxdata.munichmetro.R;

/**
 * The launcher: sets up the app's services and view models, loads the network, and opens on the
 * schematic map.
 */
public class HomeActivity extends AppCompatActivity {
    public static final String TAG = HomeActivity.class.getSimpleName();

    public AppViewModel appViewModel;
    public MainController mainController;
    public MainNavigator navigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        setContentView(R.layout.activity_home);

        appViewModel = new ViewModelProvider(this).get(AppViewModel.class);
        mainController = new ViewModelProvider(this).get(MainController.class);
        navigator = new MainNavigator(this);
        AppServices.instance = new AppServices();
        AppServices.instance.navigator = navigator;
        FirebaseApp.initializeApp(this);
        BillingManager.getInstance().init(this);

        if (mainController.getNetwork().getValue() == null) {
            mainController.load();
        }
        if (savedInstanceState == null) {
            navigator.switchToSvgMap(null, false);
            OnboardingManager.getInstance().show(this, false);
        }
    }
}
