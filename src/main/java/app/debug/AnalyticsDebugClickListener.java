/*
 * Shared stateless click listener that switches the analytics singleton into debug mode; nothing
 * in this listener ever turns it back off.
 */
package app.debug;

import android.view.View;

import com.melvovio.analytics.AnalyticsManager;

public final class AnalyticsDebugClickListener implements View.OnClickListener {
   public static final AnalyticsDebugClickListener instance = new AnalyticsDebugClickListener();

   @Override
   public final void onClick(View view) {
      AnalyticsManager.getInstance().enableDebug();
   }
}
