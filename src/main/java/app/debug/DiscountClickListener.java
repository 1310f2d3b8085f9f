/*
 * Shared stateless click listener that starts a billing purchase of the fixed product id
 * "discount_lifetime_saver".
 */
package app.debug;

import android.view.View;

import app.subscription.BillingManager;

public final class DiscountClickListener implements View.OnClickListener {
   public static final DiscountClickListener instance = new DiscountClickListener();

   @Override
   public final void onClick(View view) {
      BillingManager.getInstance().purchase("discount_lifetime_saver");
   }
}
