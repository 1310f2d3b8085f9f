/*
 * Rebuilds the fragment's shortcut list on every change of the observed live data;
 * shortcutsAdapter must already be assigned.
 */
package shortcuts;

import androidx.lifecycle.Observer;

public final class StationsChangedObserver implements Observer {
	public final ShortcutsFragment fragment;

	public StationsChangedObserver(ShortcutsFragment shortcutsFrag) {
			this.fragment = shortcutsFrag;
	}

	@Override
	public final void onChanged(Object obj) {		
			this.fragment.shortcutsAdapter.loadShortcutList();
	}
}
