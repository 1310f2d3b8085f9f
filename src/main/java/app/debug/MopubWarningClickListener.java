/*
 * Shared click listener that logs two fixed warning events to analytics, one for a null
 * interstitial id and one for a null banner id.
 */
package app.debug;

import android.view.View;

import com.melvovio.analytics.AnalyticsManager;

public final class MopubWarningClickListener implements View.OnClickListener {
   public static final MopubWarningClickListener instance = new MopubWarningClickListener();

   @Override
   public final void onClick(View view) {
      AnalyticsManager.getInstance().logEventToFirebase("WARNING_mopub_interstitial_id_null");
      AnalyticsManager.getInstance().logEventToFirebase("WARNING_mopub_banner_id_null");
   }
}
