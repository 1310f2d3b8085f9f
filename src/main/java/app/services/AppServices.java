package app.services;

import app.purchase.SubscriptionPurchaser;

/**
 * The app's shared services, set up by HomeActivity when it starts.
 */
public class AppServices {
    public static AppServices instance;

    public SubscriptionPurchaser navigator;
}
