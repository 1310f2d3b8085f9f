/*
 * Handles taps on the center plan button. It logs an analytics event, which is named for the
 * subscribe flow or for the purchase screen. It then either buys the center plan or makes it the
 * selection.
 */
package app.subscription;

import android.view.View;

import app.WindowUtils;

import com.melvovio.analytics.AnalyticsManager;

public final class ChoiceButtonListener implements View.OnClickListener
{
	public final SubscriptionChoicesScreen screen;

	public ChoiceButtonListener(SubscriptionChoicesScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void onClick(View v)
	{
		// log analytic event
		if(screen.isSubscribeFlow)
		{
			AnalyticsManager.getInstance().logEventToFirebase("Welcome_Privacy_Subscribe_" + screen.centerChoice.analyticProductId);
		}
		else
		{
			AnalyticsManager.getInstance().logEventToFirebase("Sub_PurchaseScreen_" + screen.centerChoice.analyticProductId);
		}

		// A second tap on the plan that is already selected starts the purchase. If the center sku
		// has no loaded details, this never matches, and the else branch stores null as the
		// selection.
		if(screen.centerChoice.skuDetails != null && screen.centerChoice.skuDetails.equals(screen.selectedSku.getValue()))
		{
			// same as before, so go to subscription
			screen.onUpgradeClicked(screen.centerButton);

		}
		else
		{
			screen.selectedSku.setValue(screen.centerChoice.skuDetails);
			WindowUtils.hideKeyboard(screen.centerButton.getContext());
		}
	}
}
