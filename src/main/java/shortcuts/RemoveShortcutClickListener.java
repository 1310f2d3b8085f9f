package shortcuts;

import android.view.View;

/** The remove button of a saved station in edit mode: the shortcut is deleted and the list reloads. */
public final class RemoveShortcutClickListener implements View.OnClickListener {
	public final ShortcutsAdapter adapter;
	public final Station station;

	public RemoveShortcutClickListener(ShortcutsAdapter adapter, Station station) {
		this.adapter = adapter;
		this.station = station;
	}

	@Override
	public void onClick(View view) {
		adapter.shortcutsViewModel.removeShortcut(station);
	}
}
