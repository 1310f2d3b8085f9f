/*
 * Logs an analytics event, then opens subscription management for the About fragment's activity
 * through the billing manager singleton.
 */
package app.debug;

import android.view.View;

import com.melvovio.analytics.AnalyticsManager;

import java.util.Objects;

import app.subscription.BillingManager;

public final class ManageSubscriptionClickListener implements View.OnClickListener {
   public final AboutFragment fragment;

   public ManageSubscriptionClickListener(AboutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      AboutFragment fragment = this.fragment;
      // The fragment is checked for null before anything is logged, so a null fragment throws
      // without recording the event.
      Objects.requireNonNull(fragment);
      AnalyticsManager.getInstance().logEventToFirebase("About_ManageSub");
      BillingManager.getInstance().manageSubscriptions(fragment.getActivity());
   }
}
