/*
 * A tap passes a ShareTokenListener built on the debug fragment to the deep-link builder's token
 * lookup.
 */
package app.debug;

import android.view.View;

import app.services.AppServices;

/**
 * Debug button that shares the device's push token.
 */
public final class ShareTokenClickListener implements View.OnClickListener {
    public final DebugFragment owner;

    public ShareTokenClickListener(DebugFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // getToken reads the token from PushManager and calls the listener before it returns.
        AppServices.getInstance().deepLinkBuilder.getToken(new ShareTokenListener(owner));
    }
}
