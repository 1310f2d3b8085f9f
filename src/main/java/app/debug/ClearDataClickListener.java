/*
 * Shared stateless click listener that asks the main navigator to clear app data, passing null for
 * both of its arguments.
 */
package app.debug;

import android.view.View;

import app.services.AppServices;
import app.navigation.MainNavigator;

public final class ClearDataClickListener implements View.OnClickListener {
   public static final ClearDataClickListener instance = new ClearDataClickListener();

   @Override
   public final void onClick(View view) {
      ((MainNavigator) AppServices.instance.navigator).clearData(null, null);
   }
}
