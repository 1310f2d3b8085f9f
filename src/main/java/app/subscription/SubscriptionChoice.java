package app.subscription;

import android.view.View;

import app.WindowUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.SkuDetails;
import com.melvovio.analytics.AnalyticsManager;

/**
 * One plan tile of the plan choice: its product, how it is shown, and its views.
 */
public class SubscriptionChoice
{
	public View button;
	public boolean selected;
	public boolean showPopular;
	public boolean showMonthlyBreakdown;
	public String sku;
	public String analyticProductId;
	public SkuDetails skuDetails;
	public LottieAnimationView godRayView;

	/**
	 * A tap on the tile: logged, then the tile becomes the selection, or, when it already is, its
	 * plan is bought.
	 */
	public final void click(SubscriptionChoicesScreen screen, View tile)
	{
		String prefix = screen.isSubscribeFlow ? "Welcome_Privacy_Subscribe_" : "Sub_PurchaseScreen_";
		AnalyticsManager.getInstance().logEventToFirebase(prefix + analyticProductId);

		if(skuDetails != null && skuDetails.equals(screen.selectedSku.getValue()))
		{
			screen.onUpgradeClicked(tile);
		}
		else
		{
			screen.selectedSku.setValue(skuDetails);
			WindowUtils.hideKeyboard(tile.getContext());
		}
	}
}
