package app.subscription;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import billing.PendingFlush;
import billing.PendingQueue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.melvovio.isubway.onboarding.OnboardingManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.FeatureFlags;
import app.logging.Logger;
import app.navigation.MainNavigator;
import app.services.AppServices;

/**
 * The app's side of Play Billing: connects to the store, asks it for products and for the
 * subscriptions the user owns, and starts purchase flows. Only what the store reports as owned
 * counts as a subscription.
 */
public class BillingManager implements PurchaseManager, PurchasesUpdatedListener, BillingClientStateListener, PurchasesResponseListener
{
	public static final String TAG = BillingManager.class.getSimpleName();

	public static BillingManager instance;

	public Context context;
	public BillingClient billingClient;
	/** Work waiting for the store's connection; null until init. */
	public PendingQueue purchaseQueue;
	/** The subscriptions the store reports as owned. */
	public List<Purchase> purchases = new ArrayList<>();
	/** The purchase dialog whose screen started the purchase flow, told of its outcome. */
	public DialogHost purchaseHost;
	/** The screens told of the user's purchases. */
	public final List<BillingListener> listeners = new ArrayList<>();

	/** Something to tell the products a query found. */
	public interface SkusListener
	{
		void onSkusReceived(List<SkuDetails> skus);
	}

	/** Something to tell the user's paid state: "subscribed" or "free". */
	public interface PaidStateListener
	{
		void onPaidStateChanged(String paidState);
	}

	/** Something to tell the purchases the store reports (and, in its other calls, the store's state). */
	public interface BillingListener
	{
		void onBillingReady();

		void onSubscriptionChanged(boolean isSubscribed);

		void onPurchasesUpdated(List<Purchase> purchases);

		void onBillingError(int billingResponseCode);

		void onConnectionChanged(boolean connected);
	}

	public void addListener(BillingListener listener)
	{
		listeners.add(listener);
	}

	public static BillingManager getInstance()
	{
		if(instance == null)
		{
			instance = new BillingManager();
		}
		return instance;
	}

	public static BillingManager get()
	{
		return getInstance();
	}

	/** Connects to the store once, at the app's start. */
	public void init(Context context)
	{
		if(billingClient != null)
		{
			return;
		}
		this.context = context.getApplicationContext();
		purchaseQueue = new PendingQueue();
		billingClient = BillingClient.newBuilder(this.context).setListener(this).enablePendingPurchases().build();
		billingClient.startConnection(this);
	}

	/** Connected: the waiting work runs, and the owned subscriptions are asked for. */
	@Override
	public void onBillingSetupFinished(@NonNull BillingResult result)
	{
		Logger.debug(TAG, "billing setup response " + result.getResponseCode());
		if(result.getResponseCode() == BillingClient.BillingResponseCode.OK)
		{
			purchaseQueue.ready = true;
			purchaseQueue.post(new PendingFlush(purchaseQueue));
			billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, this);
		}
	}

	@Override
	public void onBillingServiceDisconnected()
	{
		Logger.warn(TAG, "billing service disconnected");
		purchaseQueue.ready = false;
	}

	@Override
	public void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> owned)
	{
		if(result.getResponseCode() == BillingClient.BillingResponseCode.OK)
		{
			purchases = new ArrayList<>(owned);
			rememberSubscriber();
			notifyPurchases();
		}
	}

	/** Tells the listeners the purchases the store now reports, and whether they make a subscriber. */
	public void notifyPurchases()
	{
		for(BillingListener listener : new ArrayList<>(listeners))
		{
			listener.onPurchasesUpdated(purchases);
			listener.onSubscriptionChanged(isSubscribed());
		}
	}

	/**
	 * A user who owns a subscription is remembered as one who has subscribed, so that the
	 * onboarding does not offer the trial again.
	 */
	public void rememberSubscriber()
	{
		if(isSubscribed())
		{
			context.getSharedPreferences(OnboardingManager.PREFS, 0).edit().putBoolean(OnboardingManager.KEY_HAS_BEEN_SUB, true).apply();
		}
	}

	public boolean isSubscribed()
	{
		return !purchases.isEmpty();
	}

	/** True when an owned subscription renews by itself, so that the user manages it in the store. */
	public boolean isRenewable()
	{
		for(Purchase purchase : purchases)
		{
			if(purchase.isAutoRenewing())
			{
				return true;
			}
		}
		return false;
	}

	public void reportPaidState(PaidStateListener listener)
	{
		listener.onPaidStateChanged(isSubscribed() ? "subscribed" : "free");
	}

	/** Asks the store for the details of the given subscriptions; the answer comes on the main thread. */
	public void querySkus(SkusListener listener, ArrayList<String> skuIds)
	{
		purchaseQueue.post(new SkuQuery(billingClient, listener, skuIds));
	}

	/** The plans the plan choice offers when remote config names none: left, centre, right. */
	public ArrayList<String> getDefaultSkus()
	{
		return new ArrayList<>(Arrays.asList(FeatureFlags.defaultSubscriptions));
	}

	/** The product's name in analytics: its length in months, and _FT for a free trial, e.g. 12M_FT. */
	public String getAnalyticSuffix(SkuDetails skuDetails)
	{
		return months(skuDetails) + "M" + (skuDetails.getFreeTrialPeriod().isEmpty() ? "" : "_FT");
	}

	/** The length of a subscription's period in months, from its ISO 8601 period (P1M, P3M, P1Y). */
	public static int months(SkuDetails skuDetails)
	{
		String period = skuDetails.getSubscriptionPeriod();
		int count = Integer.parseInt(period.substring(1, period.length() - 1));
		return period.endsWith("Y") ? 12 * count : count;
	}

	public static boolean isPurchased(SkuDetails skuDetails)
	{
		return getInstance().isPurchased(skuDetails.getSku());
	}

	/** True when the store reports the product as owned. */
	public boolean isPurchased(String sku)
	{
		for(Purchase purchase : purchases)
		{
			if(purchase.getSku().equals(sku))
			{
				return true;
			}
		}
		return false;
	}

	public List<Purchase> getPurchases()
	{
		return purchases;
	}

	/**
	 * Buys the product by its id: the store is asked for it, then its purchase flow opens over the
	 * app's screen. A product the store does not sell is only logged.
	 */
	public void purchase(String sku)
	{
		querySkus(skus -> {
			if(skus.isEmpty())
			{
				Logger.warn(TAG, "no product " + sku);
			}
			else
			{
				purchase(((MainNavigator) AppServices.instance.navigator).activity, skus.get(0), false);
			}
		}, new ArrayList<>(Collections.singletonList(sku)));
	}

	public void startPurchase(String sku)
	{
		purchase(sku);
	}

	/** Opens the store's page of the user's subscriptions, at this app's one when subscribed. */
	public void manageSubscriptions(FragmentActivity activity)
	{
		String page = "https://play.google.com/store/account/subscriptions?package=" + activity.getPackageName();
		if(isSubscribed())
		{
			page += "&sku=" + purchases.get(0).getSku();
		}
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
	}

	/**
	 * Opens the store's purchase flow; its outcome comes to onPurchasesUpdated. A flow that could not
	 * open leaves the screen as it was before the tap.
	 */
	@Override
	public void purchase(Activity activity, SkuDetails skuDetails, boolean upgradeFromExisting)
	{
		Logger.debug(TAG, "purchase " + skuDetails.getSku() + " upgrade from existing " + upgradeFromExisting);
		BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
		BillingResult result = billingClient.launchBillingFlow(activity, params);
		if(result.getResponseCode() != BillingClient.BillingResponseCode.OK && purchaseHost != null)
		{
			purchaseHost.screen.onPurchaseDismissed();
		}
	}

	@Override
	public void onPurchasesUpdated(@NonNull BillingResult result, List<Purchase> bought)
	{
		Logger.debug(TAG, "purchase flow response " + result.getResponseCode());
		if(result.getResponseCode() == BillingClient.BillingResponseCode.OK && bought != null)
		{
			purchases.addAll(bought);
			rememberSubscriber();
			notifyPurchases();
		}
		if(purchaseHost != null)
		{
			purchaseHost.onPurchaseResult(result.getResponseCode());
		}
	}
}
