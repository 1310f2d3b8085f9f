package app.subscription;

/**
 * The app's subscription state. Only what the account header reads is here; the billing issue
 * completes it. The user is unpaid until a purchase is recorded.
 */
public class BillingManager {
    public static BillingManager instance;

    public boolean subscribed;

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    public boolean isSubscribed() {
        return subscribed;
    }
}
