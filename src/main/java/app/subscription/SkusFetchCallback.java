package app.subscription;

import java.util.ArrayList;

import app.transit.config.AppPreferences;

/**
 * Once the settings are fetched, asks the store for the plan choice's products: those the remote
 * plan layout names, or the default plans when it names none.
 */
public final class SkusFetchCallback implements AppPreferences.Listener
{
	public final SkusReceivedCallback callback;

	public SkusFetchCallback(SkusReceivedCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void refresh()
	{
		ArrayList<String> skuIds = new ArrayList<>();
		if(SubscriptionConfig.isConfigValid())
		{
			for(String key : new String[]{"left", "center", "right"})
			{
				SubscriptionConfig.SubscriptionOption option = SubscriptionConfig.getOption(key);
				if(option != null && option.hasAndroidId())
				{
					skuIds.add(option.getAndroidId());
				}
			}
		}
		else
		{
			skuIds = BillingManager.getInstance().getDefaultSkus();
		}
		BillingManager.getInstance().querySkus(callback.screen, skuIds);
	}
}
