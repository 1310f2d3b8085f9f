/*
 * Shared stateless scroll-change listener for the About screen: it logs every scroll event, then
 * passes it on to AboutScrollHandler only while the main navigator reports the About view visible.
 */
package app.debug;

import android.view.ViewTreeObserver;

import app.services.AppServices;
import app.navigation.MainNavigator;
import app.logging.Logger;

public final class AboutScrollListener implements ViewTreeObserver.OnScrollChangedListener {
   public static final AboutScrollListener instance = new AboutScrollListener();

   @Override
   public final void onScrollChanged() {
      Logger.log(AboutFragment.TAG, "about scroll");
      if (((MainNavigator) AppServices.instance.navigator).isAboutVisible()) {
         AboutScrollHandler.onScroll();
      }
   }
}
