/*
 * Stores the device's current default language, as a three-letter ISO code, as the shared locale
 * store's fake language. Each click reads the default locale again, so an English default stores
 * eng.
 */
package app.debug;

import android.view.View;

import java.util.Locale;
import java.util.Objects;

import app.core.content.LocaleStore;
import app.logging.Logger;

public final class FakeLocaleListener implements View.OnClickListener {
    public static final FakeLocaleListener instance = new FakeLocaleListener();

    @Override
    public final void onClick(View view) {
        LocaleStore localeStore = LocaleStore.getInstance();
        Objects.requireNonNull(localeStore);
        Logger.debug(LocaleStore.TAG,
                "setFakeLocale " + Locale.getDefault().getISO3Language());
        localeStore.fakeLanguage = Locale.getDefault().getISO3Language();
    }
}
