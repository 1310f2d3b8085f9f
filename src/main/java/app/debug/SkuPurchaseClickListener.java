package app.debug;

import android.view.View;

import com.android.billingclient.api.Purchase;

import app.subscription.BillingManager;

/**
 * Starts a new purchase flow for the SKU of a purchase captured when the listener is created.
 */
public final class SkuPurchaseClickListener implements View.OnClickListener {

    public final Purchase purchase;

    public SkuPurchaseClickListener(Purchase purchase)
    {
        this.purchase = purchase;
    }

    @Override
    public void onClick(View v) {
        // Only the SKU is taken from the purchase. BillingManager starts the flow for it.
        BillingManager.getInstance().startPurchase(purchase.getSku());
    }
}
