package shortcuts;

import android.os.Bundle;
import android.view.View;

import app.navigation.MainNavigator;
import app.services.AppServices;

/**
 * The add row: the journey's destination is saved as a shortcut, under its station code. With no
 * destination chosen, search opens to pick one.
 */
public final class AddShortcutClickListener implements View.OnClickListener {
	public final ShortcutsAdapter adapter;

	public AddShortcutClickListener(ShortcutsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		String code = adapter.mainController.getToStation();
		if (code == null) {
			((MainNavigator) AppServices.instance.navigator).openSearch(new Bundle());
		} else {
			adapter.shortcutsViewModel.addShortcut(new Station(code, code, System.currentTimeMillis()));
		}
	}
}
