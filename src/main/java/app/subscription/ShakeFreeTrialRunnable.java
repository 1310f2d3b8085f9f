package app.subscription;

import android.view.animation.Animation;

/**
 * Shakes the free-trial screen's start button after a failed purchase.
 */
public final class ShakeFreeTrialRunnable implements Runnable
{
	public final FreeTrialScreen screen;
	public final Animation animation;

	public ShakeFreeTrialRunnable(FreeTrialScreen screen, Animation animation)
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
