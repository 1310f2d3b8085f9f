package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's listener for the answer to a product query.
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetails);
}
