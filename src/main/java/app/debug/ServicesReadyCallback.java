package app.debug;

import app.navigation.MainNavigator;
import app.services.AppServices;

/** Once the app's services are set up, the About screen is told when the drawers open and close. */
public final class ServicesReadyCallback implements Runnable {
    public final AboutFragment fragment;

    public ServicesReadyCallback(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((MainNavigator) AppServices.instance.navigator).drawerListeners.add(fragment);
    }
}
