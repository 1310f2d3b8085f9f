/*
 * Shared click listener that logs under the health-check manager's tag and asks the scheduler
 * singleton to send a request on each tap.
 */
package app.debug;

import android.view.View;

import java.util.Objects;

import app.healthcheck.HealthcheckManager;
import app.healthcheck.HealthcheckScheduler;
import app.logging.Logger;

public final class ForcedHealthcheckClickListener implements View.OnClickListener {
   public static final ForcedHealthcheckClickListener instance = new ForcedHealthcheckClickListener();

   @Override
   public final void onClick(View view) {
      // Throws if the manager singleton is null, so in that case no request is sent.
      Objects.requireNonNull(HealthcheckManager.getInstance());
      Logger.log(HealthcheckManager.TAG, "sendForcedHealthcheckRequest");
      HealthcheckScheduler.getInstance().sendRequest();
   }
}
