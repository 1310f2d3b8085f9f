package app.subscription;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen that the purchase dialog (DialogHost) shows: the free-trial offer or the plan choice.
 * The host attaches it, binds its view, tells it of layout changes and of the purchase's outcome.
 */
public interface SubscriptionScreen
{
	void onAttachActivity(Activity activity, ViewGroup containerLayout, boolean isSubscribeFlow);

	void onPurchaseFailed(boolean logToAnalytics, boolean explicitUserCancellation);

	void onPurchaseSucceeded();

	void onPurchaseDismissed();

	void onLayoutResized();

	void attachView(DialogHost dialogHost, View view, PurchaseManager billingManager);
}
