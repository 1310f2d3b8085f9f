package app.debug;

import android.view.View;

/**
 * XOR with true flips the flag, and the menu is rebuilt to show it.
 */
public final class ThirdToggleListener implements View.OnClickListener {
    public final DebugFragment owner;

    public ThirdToggleListener(DebugFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.showAds ^= true;
        owner.populateDebugMenu();
    }
}
