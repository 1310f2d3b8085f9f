package app.core.content;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The map's second language and its translations of station names, loaded from the map data.
 */
public class LocaleStore {
    public static final String TAG = LocaleStore.class.getSimpleName();

    public static LocaleStore instance;

    public String secondaryLanguage;
    public Map<String, String> translations = new HashMap<>();
    /** A language the debug screen sets to show the translated station names ("Turn Translated Stations On"). */
    public String fakeLanguage;

    public static LocaleStore getInstance() {
        if (instance == null) {
            instance = new LocaleStore();
        }
        return instance;
    }

    /** The translation of a name, or the name itself when it has none. */
    public String localize(String name) {
        String translated = translations.get(name);
        return translated == null ? name : translated;
    }

    /** Names are shown translated on a device in the map's second language, or while a fake language is set. */
    public boolean isEnabled() {
        return fakeLanguage != null || secondaryLanguage != null && secondaryLanguage.equals(Locale.getDefault().getLanguage());
    }
}
