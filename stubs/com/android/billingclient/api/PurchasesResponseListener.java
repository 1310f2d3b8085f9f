package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's listener for the answer to a query for the user's purchases.
 */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
}
