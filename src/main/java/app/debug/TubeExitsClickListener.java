/*
 * Shared stateless click listener that starts a billing purchase of the fixed product id
 * "tube_exits".
 */
package app.debug;

import android.view.View;

import app.subscription.BillingManager;

public final class TubeExitsClickListener implements View.OnClickListener {
   public static final TubeExitsClickListener instance = new TubeExitsClickListener();

   @Override
   public final void onClick(View view) {
      BillingManager.getInstance().purchase("tube_exits");
   }
}
