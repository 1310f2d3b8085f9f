/*
 * Opens the debug screen: it puts the update manager into debug mode, then asks the main navigator
 * to show a new DebugFragment with an empty argument bundle, the tag "debug" and two pairs of
 * animation resources.
 */
package app.debug;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import uk.co.mxdata.munichmetro.R;
import app.services.AppServices;
import app.navigation.MainNavigator;
import app.purchase.SubscriptionPurchaser;
import app.maps.data.UpdateManager;

public final class DebugPanelClickListener implements View.OnClickListener {
   public static final DebugPanelClickListener instance = new DebugPanelClickListener();

   @Override
   public final void onClick(View view) {
      // Throws if the update manager singleton is unavailable, before the static debugMode flag is
      // set.
      Objects.requireNonNull(UpdateManager.getInstance());
      UpdateManager.debugMode = true;
      SubscriptionPurchaser navigator = AppServices.instance.navigator;
      Bundle bundle = new Bundle();
      Fragment fragment = new DebugFragment();
      fragment.setArguments(bundle);
      ((MainNavigator) navigator).showFragment(fragment, 3, "debug", R.anim.enter_from_right, R.anim.exit_to_left,
            R.anim.enter_from_left, R.anim.exit_to_right, null, null);
   }
}
