/*
 * Shared stateless click listener that starts a billing purchase of the fixed product id
 * "first_last".
 */
package app.debug;

import android.view.View;

import app.subscription.BillingManager;

public final class FirstLastClickListener implements View.OnClickListener {
   public static final FirstLastClickListener instance = new FirstLastClickListener();

   @Override
   public final void onClick(View view) {
      BillingManager.getInstance().purchase("first_last");
   }
}
