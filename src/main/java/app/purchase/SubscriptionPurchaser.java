package app.purchase;

/**
 * What the app's services hand out as their navigator: the object that opens screens, paywalls
 * included.
 */
public interface SubscriptionPurchaser {
}
