/*
 * Shared stateless click listener that starts a billing purchase of the fixed product id
 * "remove_ads".
 */
package app.debug;

import android.view.View;

import app.subscription.BillingManager;

public final class RemoveAdsClickListener implements View.OnClickListener {
   public static final RemoveAdsClickListener instance = new RemoveAdsClickListener();

   @Override
   public final void onClick(View view) {
      BillingManager.getInstance().purchase("remove_ads");
   }
}
