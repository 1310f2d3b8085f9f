/*
 * Builds a deep link of type "POPUP" with no further data through the shared deep-link builder,
 * then hands it to the deep-link router, which shows it over the debug fragment's activity.
 */
package app.debug;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.deeplink.DeepLinkBuilder;
import app.deeplink.DeepLinkRouter;
import app.logging.Logger;
import app.services.AppServices;

/**
 * Debug button that shows a fake "POPUP" notification over the app.
 */
public final class FakePopupClickListener implements View.OnClickListener {
    public final DebugFragment owner;

    public FakePopupClickListener(DebugFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Read once, so the builder and the router get the same activity.
        FragmentActivity activity = owner.getActivity();
        Logger.debug(AppServices.TAG, "fakePopup");
        DeepLinkBuilder builder = AppServices.getInstance().deepLinkBuilder;
        DeepLinkRouter.getInstance().show(activity, builder.build(activity, "POPUP", null));
    }
}
