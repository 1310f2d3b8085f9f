/*
 * Drives the free-trial offer. attachView binds the views and asks the billing singleton for one
 * trial sku. The answer comes back through onSkusReceived, which keeps the first result.
 * refreshButtons then fills in the price and trial length, or moves the user on to the free
 * version when no sku arrived. onLayoutResized attaches the upgrade and decline listeners, so it
 * needs attachView to have run first. Purchase failures and dismissals make both buttons visible
 * again and shake the upgrade button half a second later.
 */
package app.subscription;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.logging.Logger;
import app.onboarding.welcome.ServiceHolder;
import app.util.ClickThrottle;

import billing.PendingFlush;
import billing.PendingQueue;

import com.android.billingclient.api.SkuDetails;
import com.melvovio.analytics.AnalyticsManager;
import com.melvovio.isubway.onboarding.OnboardingManager;

import java.util.ArrayList;
import java.util.List;

import uk.co.mxdata.munichmetro.R;

/**
 * Encapsulates the actions of a single upgrade screen.
 */
public class FreeTrialScreen implements SubscriptionScreen, BillingManager.SkusListener
{
	public static final String TAG = FreeTrialScreen.class.getSimpleName();
	public TextView upgradeTopText;
	public TextView upgradeBottomText;
	public View upgradeButton;
	public View declineButton;
	public DialogHost dialogHost;
	public SkuDetails selectedSku;
	public PurchaseManager billingManager;
	/**
	 * One instance is read by both the upgrade and the decline listener, so a tap on either is
	 * checked against the same throttle state.
	 */
	public ClickThrottle clickThrottle = new ClickThrottle();

	@Override
	public void onAttachActivity(Activity activity, ViewGroup containerLayout, boolean isSubscribeFlow)
	{

	}

	/**
	 * The failure event carries a fixed product label and whether the user cancelled. It is sent
	 * only when logToAnalytics is true.
	 */
	@Override public void onPurchaseFailed(boolean logToAnalytics, boolean explicitUserCancellation)
	{
		upgradeButton.setVisibility(View.VISIBLE);
		declineButton.setVisibility(View.VISIBLE);
		// If the animation fails to load, the error is only printed and the buttons still stay
		// visible.
		try
		{
			Animation shakeAnimation = AnimationUtils.loadAnimation(upgradeButton.getContext(), R.anim.shake_x);
			upgradeButton.postDelayed(new ShakeFreeTrialRunnable(this, shakeAnimation), 500);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		if(logToAnalytics)
		{
			Bundle analyticsBundle = new Bundle();
			analyticsBundle.putString("product", "12M_FT");
			analyticsBundle.putBoolean("cancelled", explicitUserCancellation);
			AnalyticsManager.getInstance().logEventToFirebase("Sub_PurchaseScreen_SubFail", analyticsBundle);
		}
	}

	@Override public void onPurchaseSucceeded()
	{
		AnalyticsManager.getInstance().logEventToFirebase("Sub_PurchaseScreen_SubSuccess", "product", "12M_FT");
	}

	/**
	 * Dismissal is handled as a silent failure: the buttons come back and shake, but nothing is
	 * logged.
	 */
	@Override public void onPurchaseDismissed()
	{
		onPurchaseFailed(false, false);
	}

	@Override
	public void onLayoutResized()
	{
		// purchase button
		upgradeButton.setOnClickListener(new FreeTrialUpgradeListener(this));

		// decline button
		declineButton.setOnClickListener(new FreeTrialDeclineListener(this));
	}

	@Override
	public void onSkusReceived(List<SkuDetails> skus)
	{
		Logger.d(TAG, "onSubscriptionsReceivedFromBillingManager free trial");

		// With an empty list, selectedSku keeps any earlier value (null on the first call), and
		// refreshButtons then decides what to show.
		if(skus.size() > 0)
		{
			selectedSku = skus.get(0);
			Logger.d(TAG, "sku for free trial is " + selectedSku.getSku());
		}
		else
		{
			Logger.w(TAG, "onSubscriptionsReceivedFromBillingManager sku size is zero. Problem!");
		}

		refreshButtons(selectedSku);
	}

	/**
	 * Logs the price details, then sets the yearly price line and the number of free days. An
	 * exception anywhere in the try block is printed, and the texts may then be only partly
	 * updated.
	 */
	private void refreshButtons(SkuDetails skuDetails)
	{
		Logger.d(TAG, "refreshButtons sku [" + skuDetails + "]");
		// With no trial sku, the upgrade button is hidden and the user is sent on exactly as if
		// they had declined.
		if(skuDetails == null)
		{
			Logger.d(TAG, "refreshButtons but have no sku, can't offer user a free trial today");
			upgradeButton.setVisibility(View.GONE);
                        proceedWithFreeAds();
		}
		else
		{
			Logger.d(TAG, "trial price = " + skuDetails.getPrice());
			Logger.d(TAG, "trial priceMicros = " + skuDetails.getPriceAmountMicros());

			upgradeButton.setVisibility(View.VISIBLE);

			try
			{
				String currency = skuDetails.getPriceCurrencyCode();
				String price = skuDetails.getPrice();
				String bottomText = upgradeBottomText.getContext().getString(R.string.free_trial_per_year, price);
				upgradeBottomText.setText(bottomText);
				String subSku = skuDetails.getFreeTrialPeriod();
				Logger.d(TAG, "trial free period = " + subSku);

				// start letter is P, then number, then D
				int numFreeDays = 3;
				// Only a single digit is read. For example, "P7D" has '7' at index 1 and 'D' at
				// index 2, which gives 7. "P14D" has '4' at index 2, and "P1W" has 'W' there, so
				// both keep the default of 3. A null period throws and lands in the catch.
				if(subSku.length() > 2 && subSku.charAt(2) == 'D' && Character.isDigit(subSku.charAt(1)))
				{
					String dayStr = subSku.substring(1, 2);
					numFreeDays = Integer.valueOf(dayStr);
				}
				upgradeTopText.setText(upgradeTopText.getContext().getString(R.string.free_trial_try_free, numFreeDays));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Must run before onLayoutResized and before any skus arrive, since both use the views looked
	 * up here.
	 */
	@Override
	public void attachView(DialogHost dialogHost, View view, PurchaseManager billingManager)
	{
		this.dialogHost = dialogHost;

		// get the views
		upgradeButton = view.findViewById(R.id.trial_upgrade_button);
		declineButton = view.findViewById(R.id.trial_decline_button);
		upgradeTopText = view.findViewById(R.id.trial_upgrade_button_top_text);
		upgradeBottomText = view.findViewById(R.id.trial_upgrade_button_bottom_text);

		this.billingManager = billingManager;

		// Exactly one sku id is queried, and the result returns through onSkusReceived on this
		// object.
		ArrayList<String> skuList = new ArrayList<>();
		skuList.add("v2_free_trial");
		BillingManager.getInstance().querySkus(this, skuList);
	}

        /**
         * Reached from a decline tap and also from refreshButtons when no trial sku exists. In
         * both cases it is throttled like a tap.
         */
        public final void proceedWithFreeAds()
        {
            if(!clickThrottle.canClick())
            {
                return;
            }
            clickThrottle.markClicked();

            // the user goes on with the free version with ads
            OnboardingManager.getInstance().freeAdsChosen = true;
            AnalyticsManager.getInstance().logEventToFirebase("Welcome_Privacy_Free_Ads");
            // A flush task is posted only when the queue exists and reports ready. Otherwise
            // nothing is flushed here.
            PendingQueue purchaseQueue = BillingManager.getInstance().purchaseQueue;
            if(purchaseQueue != null && purchaseQueue.ready)
            {
                purchaseQueue.post(new PendingFlush(purchaseQueue));
            }
            // Closes the hosting dialog only when both the host and its dialog exist.
            if(dialogHost != null && dialogHost.getDialog() != null)
            {
                dialogHost.getDialog().dismiss();
            }
        }

}
