package com.melvovio.isubway.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.FirebaseApp;

import app.logging.Logger;
import app.navigation.MainNavigator;
import app.services.AppServices;
import app.signup.AuthManager;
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
        // Firebase starts from the app's own settings (values/firebase.xml)
        FirebaseApp.initializeApp(this);
        setContentView(R.layout.activity_home);

        appViewModel = new ViewModelProvider(this).get(AppViewModel.class);
        mainController = new ViewModelProvider(this).get(MainController.class);
        navigator = new MainNavigator(this);
        AppServices.instance = new AppServices();
        AppServices.instance.navigator = navigator;

        if (mainController.getNetwork().getValue() == null) {
            mainController.load();
        }
        if (savedInstanceState == null) {
            navigator.switchToSvgMap(null, false);
        }
        // The app opened by an emailed sign-in link completes that sign-in
        AuthManager.getInstance().signInWithEmailLink(this, getIntent().getDataString());
    }
}
