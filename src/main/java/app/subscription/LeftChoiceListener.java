package app.subscription;

import android.view.View;

/**
 * The left plan tile: a tap selects it, a tap on it when selected buys it.
 */
public final class LeftChoiceListener implements View.OnClickListener
{
	public final SubscriptionChoicesScreen screen;

	public LeftChoiceListener(SubscriptionChoicesScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void onClick(View v)
	{
		screen.leftChoice.click(screen, v);
	}
}
