package shortcuts;

import app.navigation.MainNavigator;
import app.services.AppServices;

/** Once the app's services are set up, the Shortcuts screen is told when the drawers open and close. */
public final class ServicesReadyListener implements Runnable {
	public final ShortcutsFragment fragment;

	public ServicesReadyListener(ShortcutsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		((MainNavigator) AppServices.instance.navigator).drawerListeners.add(fragment);
	}
}
