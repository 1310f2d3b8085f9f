/*
 * Shared stateless click listener that asks the main navigator to start its service on every tap,
 * whatever view was tapped.
 */
package app.debug;

import android.view.View;

import app.services.AppServices;
import app.navigation.MainNavigator;

public final class ServiceStartClickListener implements View.OnClickListener {
   public static final ServiceStartClickListener instance = new ServiceStartClickListener();

   @Override
   public final void onClick(View view) {
      ((MainNavigator) AppServices.instance.navigator).startService();
   }
}
