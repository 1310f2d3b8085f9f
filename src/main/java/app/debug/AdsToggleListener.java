/*
 * Flips the owning debug fragment's showAds flag on each click, then rebuilds its menu to reflect
 * the new value.
 */
package app.debug;

import android.view.View;

public final class AdsToggleListener implements View.OnClickListener {
    public final DebugFragment owner;

    public AdsToggleListener(DebugFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.showAds ^= true;
        owner.populateDebugMenu();
    }
}
