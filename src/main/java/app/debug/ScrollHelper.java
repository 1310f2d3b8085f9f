package app.debug;

import app.WindowUtils;
import app.navigation.MainNavigator;
import app.services.AppServices;

/**
 * Scroll hook of the About and web pages: a page that moves takes the field being typed in out of
 * view, so the soft keyboard closes.
 */
public final class ScrollHelper {

    public static void hideKeyboard() {
        WindowUtils.hideKeyboard(((MainNavigator) AppServices.instance.navigator).activity);
    }
}
