/*
 * Wraps a choices screen so that requestSkus can hand it to a SkusFetchCallback.
 */
package app.subscription;

public final class SkusReceivedCallback implements SubscriptionConfig.ConfigListener
{
	public final SubscriptionChoicesScreen screen;

	public SkusReceivedCallback(SubscriptionChoicesScreen screen)
	{
		this.screen = screen;
	}
}
