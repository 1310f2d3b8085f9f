/*
 * Flips the owning debug fragment's showRemoteConfig flag on each click, then rebuilds its menu to
 * reflect the new value.
 */
package app.debug;

import android.view.View;

public final class RemoteConfigToggleListener implements View.OnClickListener {
    public final DebugFragment owner;

    public RemoteConfigToggleListener(DebugFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.showRemoteConfig ^= true;
        owner.populateDebugMenu();
    }
}
