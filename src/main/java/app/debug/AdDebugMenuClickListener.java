/*
 * Click handler bound to one DebugFragment: it opens the ad manager's debug menu on that
 * fragment's activity, then rebuilds the fragment's debug menu so the list is redrawn.
 */
package app.debug;

import android.view.View;

import com.melvovio.isubway.advertising.AdManager;

public final class AdDebugMenuClickListener implements View.OnClickListener {
   public final DebugFragment settings;

   public AdDebugMenuClickListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      AdManager.openDebugMenu(this.settings.getActivity());
      this.settings.populateDebugMenu();
   }
}
