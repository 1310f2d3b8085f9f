/*
 * Puts the free-trial flag into a new argument bundle and asks the app's main navigator to show
 * the paywall with it, using the debug fragment's parent fragment manager.
 */
package app.debug;

import android.os.Bundle;
import android.view.View;

import app.navigation.MainNavigator;
import app.services.AppServices;
import app.subscription.DialogHost;

/**
 * Debug button that opens the free-trial offer over the debug screen.
 */
public final class FreeTrialClickListener implements View.OnClickListener {
    public final DebugFragment owner;

    public FreeTrialClickListener(DebugFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // A fresh bundle on each click, so no earlier arguments carry over.
        Bundle args = new Bundle();
        args.putBoolean(DialogHost.ARG_FREE_TRIAL, true);
        ((MainNavigator) AppServices.instance.navigator).showPaywall(args, owner.getParentFragmentManager());
    }
}
