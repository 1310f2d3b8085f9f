package app.debug;

import android.view.View;

import app.subscription.BillingManager;

public final class LifetimeSubClickListener implements View.OnClickListener {
   public static final LifetimeSubClickListener instance = new LifetimeSubClickListener();

   @Override
   public final void onClick(View view) {
      // Starts a purchase for the fixed product id lifetime_subscription.
      BillingManager.getInstance().purchase("lifetime_subscription");
   }
}
