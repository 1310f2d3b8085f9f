/*
 * Handles the free-trial upgrade tap. After the shared throttle check, it logs the tap. It starts
 * a purchase of the trial sku, with the upgrade flag false, only when the host has an activity and
 * a trial sku has loaded.
 */
package app.subscription;

import android.app.Activity;
import android.view.View;

import app.WindowUtils;

import com.melvovio.analytics.AnalyticsManager;

public final class  FreeTrialUpgradeListener implements View.OnClickListener
{
	public final FreeTrialScreen screen;

	public FreeTrialUpgradeListener(FreeTrialScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void onClick(View view)
	{
		// A throttled tap is dropped before anything is logged.
		if(screen.clickThrottle.canClick() == false)
		{
			return;
		}
		screen.clickThrottle.markClicked();

		AnalyticsManager.getInstance().logEventToFirebase("Welcome_Privacy_Free_Trial");

		if(screen.dialogHost != null)
		{
			Activity activity = screen.dialogHost.getActivity();
			if(activity != null && screen.selectedSku != null)
			{
				// hide keyboard
				WindowUtils.hideKeyboard(view.getContext());
				boolean upgradeFromExisting = false;
				screen.billingManager.purchase(screen.dialogHost.getActivity(), screen.selectedSku, upgradeFromExisting);
			}
		}
	}
}
