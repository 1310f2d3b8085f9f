/*
 * Simulates an incoming deep link from the debug menu. It builds a subscription-screen link from
 * string resources, wraps it with the services' deep link builder under the DEEPLINK type, and
 * routes the result through the deep link router.
 */
package app.debug;

import android.content.Context;
import android.view.View;

import java.util.Objects;

import app.logging.Logger;
import app.deeplink.DeepLinkBuilder;
import app.deeplink.DeepLinkRouter;
import app.services.AppServices;
import uk.co.mxdata.munichmetro.R;

public final class FakeDeepLinkListener implements View.OnClickListener {
    public final DebugFragment owner;

    public FakeDeepLinkListener(DebugFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AppServices services = AppServices.getInstance();
        // The fragment must be attached, since getActivity() returns null otherwise and the string
        // lookups below need this context.
        Context context = owner.getActivity();
        Objects.requireNonNull(services);
        Logger.debug(AppServices.TAG, "fakeDeepLinkNotification");
        DeepLinkBuilder builder = services.deepLinkBuilder;
        // Link to the subscription screen: <scheme>://<host>/<segment>
        String link = context.getString(R.string.deep_link_scheme) + "://"
                + context.getString(R.string.deep_link_host) + "/"
                + context.getString(R.string.deep_link_subscription_segment);
        // Throws NullPointerException before anything is routed if the services instance holds no
        // builder.
        Objects.requireNonNull(builder);
        DeepLinkRouter.getInstance().route(context, builder.build(context, "DEEPLINK", link));
    }
}
