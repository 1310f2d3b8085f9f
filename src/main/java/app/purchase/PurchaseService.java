package app.purchase;

/**
 * A service that sells the app's subscriptions, as held by the onboarding's ServiceHolder.
 */
public interface PurchaseService {
}
