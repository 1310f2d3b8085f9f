package app.services;

import java.util.ArrayList;
import java.util.List;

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
    /** Work that waits for the services, run once HomeActivity has set them up. */
    public static final List<Runnable> waiting = new ArrayList<>();

    public SubscriptionPurchaser navigator;

    /**
     * Runs the work at once when the services are set up, else as soon as they are: screens that
     * the activity restores are created before it sets up its services.
     */
    public static void whenReady(Runnable work) {
        if (instance == null) {
            waiting.add(work);
        } else {
            work.run();
        }
    }

    /** Makes the services current and runs the work that waited for them. */
    public static void ready(AppServices services) {
        instance = services;
        for (Runnable work : new ArrayList<>(waiting)) {
            work.run();
        }
        waiting.clear();
    }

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
