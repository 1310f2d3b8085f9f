package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's listener for the outcome of a purchase flow.
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
