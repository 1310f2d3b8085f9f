/*
 * Opens subscription management through the billing manager for the debug fragment's activity,
 * throwing first if the fragment reference is null.
 */
package app.debug;

import android.view.View;

import java.util.Objects;

import app.subscription.BillingManager;

public final class SubscriptionClickListener implements View.OnClickListener {
   public final DebugFragment fragment;

   public SubscriptionClickListener(DebugFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      DebugFragment fragment = this.fragment;
      Objects.requireNonNull(fragment);
      BillingManager.getInstance().manageSubscriptions(fragment.getActivity());
   }
}
