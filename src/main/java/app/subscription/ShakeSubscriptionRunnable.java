package app.subscription;

import android.view.animation.Animation;

/**
 * Shakes the plan choice's upgrade button after a failed purchase.
 */
public final class ShakeSubscriptionRunnable implements Runnable
{
	public final SubscriptionChoicesScreen screen;
	public final Animation animation;

	public ShakeSubscriptionRunnable(SubscriptionChoicesScreen screen, Animation animation)
	{
		this.screen = screen;
		this.animation = animation;
	}

	@Override
	public final void run()
	{
		screen.upgradeButton.startAnimation(animation);
	}
}
