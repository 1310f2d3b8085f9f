package app.subscription;

import android.app.Activity;

import com.android.billingclient.api.SkuDetails;

/**
 * Starts the store's purchase flow for a product.
 */
public interface PurchaseManager
{
	void purchase(Activity activity, SkuDetails skuDetails, boolean upgradeFromExisting);
}
