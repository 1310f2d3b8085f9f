/*
 * Flips the owning debug fragment's showServerEndpoint flag on each click, then rebuilds its menu
 * to reflect the new value.
 */
package app.debug;

import android.view.View;

public final class ServerEndpointToggleListener implements View.OnClickListener {
    public final DebugFragment owner;

    public ServerEndpointToggleListener(DebugFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.showServerEndpoint ^= true;
        owner.populateDebugMenu();
    }
}
