package app.debug;

import android.view.View;

import app.subscription.BillingManager;

public final class BulkSaverClickListener implements View.OnClickListener {
   public static final BulkSaverClickListener instance = new BulkSaverClickListener();

   @Override
   public final void onClick(View view) {
      // Starts a purchase for the fixed product id lifetime_saver.
      BillingManager.getInstance().purchase("lifetime_saver");
   }
}
