/*
 * Routes a simulated notification of type SIMPLE, with no link, through the deep link router,
 * using the deep link builder held by the app services singleton.
 */
package app.debug;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import app.logging.Logger;
import app.deeplink.DeepLinkBuilder;
import app.deeplink.DeepLinkRouter;
import app.services.AppServices;

public final class FakeSimpleNotificationListener implements View.OnClickListener {
    public final DebugFragment owner;

    public FakeSimpleNotificationListener(DebugFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AppServices services = AppServices.getInstance();
        FragmentActivity activity = owner.getActivity();
        Objects.requireNonNull(services);
        Logger.debug(AppServices.TAG, "fakeSimpleNotification");
        DeepLinkBuilder builder = services.deepLinkBuilder;
        // Throws before routing if the builder is missing. The null link argument is what
        // separates this case from the DEEPLINK one.
        Objects.requireNonNull(builder);
        DeepLinkRouter.getInstance().route(activity, builder.build(activity, "SIMPLE", null));
    }
}
