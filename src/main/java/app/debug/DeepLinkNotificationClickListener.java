/*
 * Simulates a deep-link notification from the debug menu: it builds a link to the map path from
 * string resources, then hands a notification of type "DEEPLINK" built from it to the deep-link
 * router for display.
 */
package app.debug;

import android.content.Context;
import android.view.View;

import java.util.Objects;

import uk.co.mxdata.munichmetro.R;
import app.services.AppServices;
import app.deeplink.DeepLinkBuilder;
import app.deeplink.DeepLinkRouter;
import app.logging.Logger;

public final class DeepLinkNotificationClickListener implements View.OnClickListener {
   public final DebugFragment fragment;

   public DeepLinkNotificationClickListener(DebugFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      DebugFragment fragment = this.fragment;
      Objects.requireNonNull(fragment);
      AppServices services = AppServices.getInstance();
      Context activity = fragment.getActivity();
      Objects.requireNonNull(services);
      Logger.log(AppServices.TAG, "fakeDeepLinkNotification");
      DeepLinkBuilder builder = services.deepLinkBuilder;
      String link = activity.getString(R.string.deep_link_scheme) + "://"
            + activity.getString(R.string.deep_link_host) + "/map";
      Objects.requireNonNull(builder);
      DeepLinkRouter.getInstance().show(activity, builder.build(activity, "DEEPLINK", link));
   }
}
