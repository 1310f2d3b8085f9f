/*
 * Runs the three-plan purchase screen. onAttachActivity inflates the layout, and attachView binds
 * the buttons and god-ray views, sets the click listeners, starts a fetch through requestSkus and
 * observes selectedSku. onSkusReceived fills the left, center and right choices from the remote
 * config or from the billing defaults. It then matches each returned SkuDetails to a choice by sku
 * id and publishes the pre-selected one. onUpgradeClicked then reloads or buys. After a failure,
 * the button text reads try again, and that text decides which branch a later tap takes.
 */
package app.subscription;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import app.WindowUtils;
import app.logging.Logger;
import app.util.ClickThrottle;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.SkuDetails;
import com.melvovio.analytics.AnalyticsManager;

import app.transit.config.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import uk.co.mxdata.munichmetro.R;

/**
 * Encapsulates the actions of a single upgrade screen.
 */
public class SubscriptionChoicesScreen implements SubscriptionScreen, BillingManager.SkusListener
{
	public static final String TAG = SubscriptionChoicesScreen.class.getSimpleName();
	/**
	 * The plan to buy. onSkusReceived and ChoiceButtonListener set it, and attachView observes it
	 * with the host as lifecycle owner.
	 */
	public MutableLiveData<SkuDetails> selectedSku = new MutableLiveData<SkuDetails>();
	public ConstraintLayout choiceLayout;
	public DialogHost dialogHost;
	public View leftButton;
	public ProgressBar loadingBar;
	public Button upgradeButton;
	public View centerButton;
	public View rightButton;
	public PurchaseManager purchaseManager;
	public SubscriptionChoice leftChoice = new SubscriptionChoice();
	public SubscriptionChoice centerChoice = new SubscriptionChoice();
	public SubscriptionChoice rightChoice = new SubscriptionChoice();
	/**
	 * Filled with the three choices only in onSkusReceived. Until then every slot is null.
	 */
	public SubscriptionChoice[] choices = new SubscriptionChoice[3];
	/**
	 * Set in onAttachActivity. It picks the analytics event names used when a plan or the upgrade
	 * button is tapped.
	 */
	public boolean isSubscribeFlow = false;
	public ClickThrottle clickThrottle = new ClickThrottle();

	/**
	 * Hides the spinner, restores the upgrade button, shakes it 500 ms later and relabels it try
	 * again, which is the label onUpgradeClicked compares against. The failure event is logged
	 * only for the first choice whose sku equals the selection.
	 */
	@Override public void onPurchaseFailed(boolean logToAnalytics, boolean explicitUserCancellation)
	{
		loadingBar.setVisibility(View.GONE);
		upgradeButton.setVisibility(View.VISIBLE);
		try
		{
			Animation shakeAnimation = AnimationUtils.loadAnimation(upgradeButton.getContext(), R.anim.shake_x);
			upgradeButton.postDelayed(new ShakeSubscriptionRunnable(this, shakeAnimation), 500);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		upgradeButton.setText(R.string.try_again);

		if(logToAnalytics && selectedSku.getValue() != null)
		{
			for(SubscriptionChoice choice : choices)
			{
				if(choice != null && selectedSku.getValue().getSku().equals(choice.sku))
				{
					Bundle analyticsBundle = new Bundle();
					analyticsBundle.putString("product", choice.analyticProductId);
					analyticsBundle.putBoolean("cancelled", explicitUserCancellation);
					AnalyticsManager.getInstance().logEventToFirebase("Sub_PurchaseScreen_SubFail", analyticsBundle);
					break;
				}
			}
		}
	}

	/**
	 * Logs a success event for each choice whose sku equals the selection. There is no break, so
	 * two choices with the same sku id would each log.
	 */
	@Override public void onPurchaseSucceeded()
	{
		if(selectedSku.getValue() != null)
		{
			for(SubscriptionChoice choice : choices)
			{
				if(choice != null && selectedSku.getValue().getSku().equals(choice.sku))
				{
					AnalyticsManager.getInstance().logEventToFirebase("Sub_PurchaseScreen_SubSuccess", "product", choice.analyticProductId);
				}
			}
		}
	}

	@Override public void onAttachActivity(Activity activity, ViewGroup containerLayout, boolean isSubscribeFlow)
	{
		this.isSubscribeFlow = isSubscribeFlow;
		// inflate the layout within the container
		containerLayout.addView(LayoutInflater.from(activity).inflate(R.layout.subscription_upsell_choices, null));
	}

	/**
	 * Reuses the failure path without logging, so the button still turns into try again.
	 */
	@Override public void onPurchaseDismissed()
	{
		onPurchaseFailed(false, false);
	}

	/**
	 * Runs on every layout pass until the left button has a non-zero height. It then calls
	 * onLayoutReady once and unregisters itself.
	 */
	public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
	{
		@Override public void onGlobalLayout()
		{
			Logger.d(TAG, "v2 global layout");
			if(choiceLayout != null && leftButton.getHeight() > 0)
			{
				dialogHost.onLayoutReady();
				choiceLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
			}
		}
	};

	@Override public void onLayoutResized()
	{
		Logger.d(TAG, "onLayoutResized");
	}

	/**
	 * Must run on the main thread, because it ends with LiveData.setValue.
	 */
	@Override
	public void onSkusReceived(List<SkuDetails> skus)
	{
		// An empty result is logged as a warning and handled as a silent failure, which leaves the
		// button reading try again.
		if(skus.size() == 0)
		{
			AnalyticsManager.getInstance().logEventToFirebase("WARNING_no_subscriptions_loaded");
			onPurchaseFailed(false, false);
		}
		else
		{
			Logger.d(TAG, "onSubscriptionsReceivedFromBillingManager");
			Logger.d(TAG, "gotSkus " + skus.toString());
			// In the remote path, a slot without an android_id keeps whatever its choice held
			// before. Only its button is reassigned.
			if(SubscriptionConfig.isConfigValid())
			{
				Logger.d(TAG, "valid remote config, setting up");

				SubscriptionConfig.SubscriptionOption leftOption = SubscriptionConfig.getOption("left");
				leftChoice.button = leftButton;
				if(leftOption != null && leftOption.hasAndroidId())
				{
					Logger.d(TAG, "left valid, init");
					leftChoice.selected = leftOption.isSelected();
					leftChoice.sku = leftOption.getAndroidId();
					leftChoice.showPopular = leftOption.showPopular();
					leftChoice.showMonthlyBreakdown = leftOption.showMonthlyBreakdown();
					leftChoice.analyticProductId = leftOption.getAnalyticProductId();
				}
				Logger.d(TAG, "remote left [" + leftChoice.sku + "] [" + leftChoice.analyticProductId + "]");

				SubscriptionConfig.SubscriptionOption centerOption = SubscriptionConfig.getOption("center");
				centerChoice.button = centerButton;
				if(centerOption != null && centerOption.hasAndroidId())
				{
					Logger.d(TAG, "center valid, init");
					centerChoice.selected = centerOption.isSelected();
					centerChoice.sku = centerOption.getAndroidId();
					centerChoice.showPopular = centerOption.showPopular();
					centerChoice.showMonthlyBreakdown = centerOption.showMonthlyBreakdown();
					centerChoice.analyticProductId = centerOption.getAnalyticProductId();
				}
				Logger.d(TAG, "remote center [" + centerChoice.sku + "] [" + centerChoice.analyticProductId + "]");

				SubscriptionConfig.SubscriptionOption rightOption = SubscriptionConfig.getOption("right");
				rightChoice.button = rightButton;
				if(rightOption != null && rightOption.hasAndroidId())
				{
					Logger.d(TAG, "right valid, init");
					rightChoice.selected = rightOption.isSelected();
					rightChoice.sku = rightOption.getAndroidId();
					rightChoice.showPopular = rightOption.showPopular();
					rightChoice.showMonthlyBreakdown = rightOption.showMonthlyBreakdown();
					rightChoice.analyticProductId = rightOption.getAnalyticProductId();
				}
				Logger.d(TAG, "remote right [" + rightChoice.sku + "] [" + rightChoice.analyticProductId + "]");
			}
			else
			{
				// The default path reads sku ids at indexes 0 to 2, so it needs at least three.
				// The center is pre-selected and shows the popular badge. analyticProductId is
				// left untouched here, and the matching loop fills it in if it is empty.
				Logger.d(TAG, "invalid remote config, setting up defaults");
				// get default config
				ArrayList<String> defaults = BillingManager.getInstance().getDefaultSkus();
				Logger.d(TAG, "defaults are [" + defaults + "]");

				// setup left
				leftChoice.button = leftButton;
				leftChoice.selected = false;
				leftChoice.sku = defaults.get(0);
				leftChoice.showPopular = false;
				leftChoice.showMonthlyBreakdown = false;
				Logger.d(TAG, "default left [" + leftChoice.sku + "] [" + leftChoice.analyticProductId + "]");

				// setup center
				centerChoice.button = centerButton;
				centerChoice.selected = true;
				centerChoice.sku = defaults.get(1);
				centerChoice.showPopular = true;
				centerChoice.showMonthlyBreakdown = true;
				Logger.d(TAG, "default center [" + centerChoice.sku + "] [" + centerChoice.analyticProductId + "]");

				// setup right
				rightChoice.button = rightButton;
				rightChoice.selected = false;
				rightChoice.sku = defaults.get(2);
				rightChoice.showPopular = false;
				// The only default that depends on the sku id: the monthly breakdown is on just
				// for standard_quarterly.
				rightChoice.showMonthlyBreakdown = rightChoice.sku.equals("standard_quarterly");
				Logger.d(TAG, "default right [" + rightChoice.sku + "] [" + rightChoice.analyticProductId + "]");
			}

			// refresh tabs from fetched skuDetails
			SkuDetails selectedSkuDetails = null;

			// set the collection to evaluate
			choices[0] = leftChoice;
			choices[1] = centerChoice;
			choices[2] = rightChoice;

			// Compares every returned sku with every choice. A choice whose sku never comes back
			// keeps the skuDetails from an earlier call, or null. The selection stays null unless
			// a matched choice is marked selected, and if several are, the last match wins.
			for(SkuDetails sku : skus)
			{
				Logger.d(TAG, "sku " + sku.getSku());

				// match them to our remote configuration, to ensure the remote config is correct, and helps inflate additional analytics data
				for(SubscriptionChoice choice : choices)
				{
					if(choice != null && choice.sku != null && choice.sku.equals(sku.getSku()))
					{
						Logger.d(TAG, "sku match " + sku.getSku());

						choice.skuDetails = sku;

						// Remote analytic ids take priority. Only a missing or empty id is derived
						// from the SkuDetails by the billing manager.
						if(choice.analyticProductId == null || choice.analyticProductId.length() == 0)
						{
							// generate the analytic suffix
							Logger.d(TAG, "we don't have an analytic suffix for this sku, so add one");
							choice.analyticProductId = BillingManager.getInstance().getAnalyticSuffix(sku);
							Logger.d(TAG, "new analytic for [" + sku.getSku() + "] is [" + choice.analyticProductId + "]");
						}
						else
						{
							Logger.d(TAG, "analytic for [" + sku.getSku() + "] is [" + choice.analyticProductId + "]");
						}

						if(choice.selected)
						{
							Logger.d(TAG, "sku selected " + choice.sku);
							selectedSkuDetails = choice.skuDetails;
						}
					}
				}
			}
			// Published even when it is null, so observers see a cleared selection if no selected
			// choice matched.
			selectedSku.setValue(selectedSkuDetails);
		}
	}

	/**
	 * requestSkus runs before the observer is added. LiveData hands the current value to a new
	 * observer once the host is active, so a selection made in the meantime is still delivered.
	 * The layout listener is registered last.
	 */
	@Override
	public void attachView(DialogHost dialogHost, View choiceUpsellView, PurchaseManager billingManager)
	{
		this.dialogHost = dialogHost;

		choiceLayout = choiceUpsellView.findViewById(R.id.sub_choice_layout);

		loadingBar = choiceUpsellView.findViewById(R.id.subscription_loading_bar);
		upgradeButton = choiceUpsellView.findViewById(R.id.sub_upgrade_button);

		// find the choices, so we know which to propagate
		leftButton = choiceUpsellView.findViewById(R.id.button_left);
		centerButton = choiceUpsellView.findViewById(R.id.button_center);
		rightButton = choiceUpsellView.findViewById(R.id.button_right);

		// store the billing manager
		purchaseManager = billingManager;

		leftChoice.godRayView = choiceUpsellView.findViewById(R.id.god_ray_left);
		centerChoice.godRayView = choiceUpsellView.findViewById(R.id.god_ray_center);
		rightChoice.godRayView = choiceUpsellView.findViewById(R.id.god_ray_right);

		// purchase button
		upgradeButton.setOnClickListener(this::onUpgradeClicked);

		// left button choice
		leftButton.setOnClickListener(new LeftChoiceListener(this));

		// center button choice
		centerButton.setOnClickListener(new ChoiceButtonListener(this));

		// right button choice
		rightButton.setOnClickListener(new RightChoiceListener(this));

		// request the skus
		requestSkus();

		// observe changes of the sku we wish to purchase
		selectedSku.observe(dialogHost, new SelectedSkuObserver(this));

		choiceLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	/**
	 * True once any choice has matched SkuDetails, whether or not one of them is selected.
	 */
	public final boolean hasSelectedChoice()
	{
		return(leftChoice.skuDetails != null || centerChoice.skuDetails != null || rightChoice.skuDetails != null);
	}

	/**
	 * The keyboard is hidden before the throttle check, so even throttled taps hide it. There are
	 * four branches. Try again with no data reloads. Try again with data logs a retry and buys.
	 * Having no data reloads. Anything else logs the attempt and buys.
	 */
	public final void onUpgradeClicked(View view)
	{
		// hide keyboard
		WindowUtils.hideKeyboard(view.getContext());

		if(clickThrottle.canClick() == false)
		{
			return;
		}
		clickThrottle.markClicked();

		// The button text serves as state here: onPurchaseFailed sets it to try again.
		if(upgradeButton.getText().equals(view.getContext().getString(R.string.try_again)) && hasSelectedChoice() == false)
		{
			// we're trying again, with an empty selectedSku, so let's check if we have any choices. if not try to reload
			loadingBar.setVisibility(View.VISIBLE);
			requestSkus();
		}
		else if(upgradeButton.getText().equals(view.getContext().getString(R.string.try_again)))
		{
			// if so try again
			AnalyticsManager.getInstance().logEventToFirebase("Sub_PurchaseScreen_TryAgainButton");
			upgradeButton.setVisibility(View.GONE);
			boolean upgradeFromExisting = false;
			// The flag passed to purchase is the negation of BillingManager.isPurchased for the
			// choice matching the selection. When several choices match, the last one decides.
			for(SubscriptionChoice subscriptionOption : choices)
			{
				if(selectedSku.getValue().getSku().equals(subscriptionOption.sku))
				{
					upgradeFromExisting = !BillingManager.isPurchased(subscriptionOption.skuDetails);
				}
			}

			// The purchase starts only when the host exists and a selection is set. In any other
			// case the button stays hidden.
			if(dialogHost != null && selectedSku != null && selectedSku.getValue() != null)
			{
				purchaseManager.purchase(dialogHost.getActivity(), selectedSku.getValue(), upgradeFromExisting);
			}
		}
		else if(hasSelectedChoice() == false)
		{
			// we return the data is empty, so show the loading bar
			loadingBar.setVisibility(View.VISIBLE);
			requestSkus();
		}
		else
		{
			// we have the data and we have selected a product, so log the choice
			if(selectedSku.getValue() != null)
			{
				// log the purchase that we tried
				Bundle analyticBundle = new Bundle();
				// The event is logged once for each choice that matches the selection. Its name
				// depends on whether this is the subscribe flow.
				for(SubscriptionChoice choice : choices)
				{
					if(choice != null && selectedSku.getValue().getSku().equals(choice.sku))
					{
						analyticBundle.putString("product", choice.analyticProductId);

						if(isSubscribeFlow)
						{
							AnalyticsManager.getInstance().logEventToFirebase("Welcome_Privacy_Subscribe_Upgrade");
						}
						else
						{
							AnalyticsManager.getInstance().logEventToFirebase("Sub_PurchaseScreen_Upgrade");
						}
					}
				}

				// Hidden while the purchase runs. onPurchaseFailed and onPurchaseDismissed bring
				// it back.
				upgradeButton.setVisibility(View.GONE);
				boolean upgradeFromExisting = false;
				for(SubscriptionChoice subscriptionOption : choices)
				{
					if(selectedSku.getValue().getSku().equals(subscriptionOption.sku))
					{
						upgradeFromExisting = !BillingManager.isPurchased(subscriptionOption.skuDetails);
					}
				}

				if(dialogHost != null && selectedSku != null && selectedSku.getValue() != null)
				{
					purchaseManager.purchase(dialogHost.getActivity(), selectedSku.getValue(), upgradeFromExisting);
				}
			}
		}
	}

	/**
	 * Each call creates a fresh callback bound to this screen and starts another preferences fetch
	 * through a new SkusFetchCallback.
	 */
	public final void requestSkus()
	{
		SkusReceivedCallback listener = new SkusReceivedCallback(this);
		Logger.d(SubscriptionConfig.TAG, "getSkus");
		AppPreferences.getInstance().fetch(new SkusFetchCallback(listener));
	}
}
