package app.services;

import androidx.fragment.app.FragmentActivity;

import app.config.EnvironmentConfig;
import app.deeplink.DeepLinkBuilder;
import app.logging.Logger;
import app.purchase.SubscriptionPurchaser;

/**
 * The app's shared services, set up by HomeActivity when it starts.
 */
public class AppServices {
    public static final String TAG = AppServices.class.getSimpleName();

    public static AppServices instance;

    public SubscriptionPurchaser navigator;
    /** Builds the app's notifications and their links. */
    public DeepLinkBuilder deepLinkBuilder;

    public static AppServices getInstance() {
        return instance;
    }

    public static AppServices get() {
        return instance;
    }

    public Object getNavigator() {
        return navigator;
    }

    /** Builds the services anew, for the server environment now set (EnvironmentConfig). */
    public void reinitialize(FragmentActivity activity) {
        Logger.debug(TAG, "services for " + EnvironmentConfig.getEnvironment());
        deepLinkBuilder = new DeepLinkBuilder(activity.getApplicationContext());
    }
}
