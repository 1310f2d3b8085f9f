package app.subscription;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import app.logging.Logger;

/**
 * One question to the store for the details of some subscriptions, waiting in the billing queue
 * for the connection. The answer goes to the screen that asked; a failed query answers no products.
 */
public final class SkuQuery implements Runnable, SkuDetailsResponseListener
{
	public final BillingClient billingClient;
	public final BillingManager.SkusListener listener;
	public final ArrayList<String> skuIds;

	public SkuQuery(BillingClient billingClient, BillingManager.SkusListener listener, ArrayList<String> skuIds)
	{
		this.billingClient = billingClient;
		this.listener = listener;
		this.skuIds = skuIds;
	}

	@Override
	public void run()
	{
		SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuIds).setType(BillingClient.SkuType.SUBS).build();
		billingClient.querySkuDetailsAsync(params, this);
	}

	@Override
	public void onSkuDetailsResponse(@NonNull BillingResult result, List<SkuDetails> skuDetails)
	{
		Logger.debug(BillingManager.TAG, "sku details for " + skuIds + " response " + result.getResponseCode());
		boolean answered = result.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetails != null;
		listener.onSkusReceived(answered ? skuDetails : new ArrayList<>());
	}
}
