/*
 * Toggles notification test mode: it flips a string flag in the "firebasecounters" shared
 * preferences, passes the new state to a TestModeCallback run by the deep-link router, and
 * repopulates the debug menu.
 */
package app.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.Objects;

import app.services.AppServices;
import app.deeplink.DeepLinkRouter;
import app.deeplink.TestModeCallback;
import app.logging.Logger;

public final class TestModeClickListener implements View.OnClickListener {
   public final DebugFragment settings;

   public TestModeClickListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      DebugFragment settings = this.settings;
      Objects.requireNonNull(settings);
      AppServices services = AppServices.getInstance();
      Context activity = settings.getActivity();
      Objects.requireNonNull(services);
      Logger.log(AppServices.TAG, "toggleTestMode");
      DeepLinkRouter router = (DeepLinkRouter) services.deepLinkBuilder.router;
      Objects.requireNonNull(router);
      boolean enabled = false;
      SharedPreferences preferences = activity.getSharedPreferences("firebasecounters", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      // A missing value defaults to "f", so the first tap enables test mode; any stored value
      // other than "f", in any case, counts as on and is set back to "f".
      if (preferences.getString("notification_test_enabled", "f").equalsIgnoreCase("f")) {
         editor.putString("notification_test_enabled", "t");
         enabled = true;
      } else {
         editor.putString("notification_test_enabled", "f");
      }
      // apply updates the in-memory preferences at once and writes to disk in the background.
      editor.apply();
      router.execute(new TestModeCallback(router, activity, enabled));
      settings.populateDebugMenu();
   }
}
