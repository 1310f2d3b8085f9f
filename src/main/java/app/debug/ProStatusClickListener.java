/*
 * Shared stateless click listener that tells the main navigator to set pro status to false, on
 * every tap.
 */
package app.debug;

import android.view.View;

import app.services.AppServices;
import app.navigation.MainNavigator;

public final class ProStatusClickListener implements View.OnClickListener {
   public static final ProStatusClickListener instance = new ProStatusClickListener();

   @Override
   public final void onClick(View view) {
      ((MainNavigator) AppServices.instance.navigator).setProStatus(false);
   }
}
