/*
 * Simulates a URL notification from the debug menu: it builds a notification of type "URL" with a
 * null link and shows it on the fragment's activity through the deep-link router singleton.
 */
package app.debug;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import app.services.AppServices;
import app.deeplink.DeepLinkBuilder;
import app.deeplink.DeepLinkRouter;
import app.logging.Logger;

public final class UrlNotificationClickListener implements View.OnClickListener {
   public final DebugFragment fragment;

   public UrlNotificationClickListener(DebugFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      DebugFragment fragment = this.fragment;
      Objects.requireNonNull(fragment);
      AppServices services = AppServices.getInstance();
      FragmentActivity activity = fragment.getActivity();
      Objects.requireNonNull(services);
      Logger.log(AppServices.TAG, "fakeUrlNotification");
      DeepLinkBuilder builder = services.deepLinkBuilder;
      // Unlike the deep-link variant, no link string is built, so only the type tells the two
      // apart.
      Objects.requireNonNull(builder);
      DeepLinkRouter.getInstance().show(activity, builder.build(activity, "URL", null));
   }
}
