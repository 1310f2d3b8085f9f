package app.subscription;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.SkuDetails;

import java.text.NumberFormat;
import java.util.Currency;

import uk.co.mxdata.munichmetro.R;

/**
 * The plans came in or a tile was picked: the loading bar goes, the upgrade button reads upgrade
 * again, and each tile shows its plan, the selected one lit by its god rays.
 */
public final class SelectedSkuObserver implements Observer<SkuDetails>
{
	public final SubscriptionChoicesScreen screen;

	public SelectedSkuObserver(SubscriptionChoicesScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void onChanged(SkuDetails selected)
	{
		screen.loadingBar.setVisibility(View.GONE);
		screen.upgradeButton.setText(R.string.subscription_upgrade);
		for(SubscriptionChoice choice : screen.choices)
		{
			if(choice == null || choice.button == null)
			{
				continue;
			}
			boolean isSelected = choice.skuDetails != null && choice.skuDetails.equals(selected);
			choice.button.setSelected(isSelected);
			choice.godRayView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
			((TextView)choice.button).setText(label(choice, choice.button.getContext()));
		}
	}

	/**
	 * The tile's text: its price, the price per month when the plan shows the breakdown, and the
	 * popular mark on top. A tile whose product the store did not return stays empty.
	 */
	public static String label(SubscriptionChoice choice, Context context)
	{
		if(choice.skuDetails == null)
		{
			return "";
		}
		String label = choice.skuDetails.getPrice();
		if(choice.showMonthlyBreakdown)
		{
			NumberFormat format = NumberFormat.getCurrencyInstance();
			format.setCurrency(Currency.getInstance(choice.skuDetails.getPriceCurrencyCode()));
			double monthly = choice.skuDetails.getPriceAmountMicros() / 1e6 / BillingManager.months(choice.skuDetails);
			label += "\n" + context.getString(R.string.subscription_per_month, format.format(monthly));
		}
		if(choice.showPopular)
		{
			label = context.getString(R.string.subscription_popular) + "\n" + label;
		}
		return label;
	}
}
