package app.subscription;

import android.view.View;

/**
 * The right plan tile: a tap selects it, a tap on it when selected buys it.
 */
public final class RightChoiceListener implements View.OnClickListener
{
	public final SubscriptionChoicesScreen screen;

	public RightChoiceListener(SubscriptionChoicesScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void onClick(View v)
	{
		screen.rightChoice.click(screen, v);
	}
}
