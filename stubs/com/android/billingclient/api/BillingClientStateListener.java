package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's listener for the connection to the store.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);

    void onBillingServiceDisconnected();
}
