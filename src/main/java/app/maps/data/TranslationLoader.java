/*
 * Loads translations off the main thread and installs them into the controller's LocaleStore.
 * TranslationLoadTask finds translations.json in the private "map" directory, prepares DataStore
 * if needed, and reads the text through DataStore. On the main thread, onPostExecute parses it,
 * stores the "secondary" language code and rebuilds the translations map from the "translations"
 * object. The listener must be a MainController, or the cast throws.
 */
package app.maps.data;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.core.content.LocaleStore;
import app.viewmodel.MainController;
import app.logging.Logger;

public class TranslationLoader {

    public static final String TAG = TranslationLoader.class.getSimpleName();

    public static TranslationLoader instance;

    public static class TranslationLoadTask extends AsyncTask<Context, Void, String> {

        public final Config.TranslationCallback listener;

        public TranslationLoadTask(Config.TranslationCallback listener) {
            this.listener = listener;
        }

        @Override
        public String doInBackground(Context... params) {

            SvgLogger.debug(TAG, "LoadTranslationsFromFile");

            String content = null;

            // Only the first Context is used; a null one returns null without reading.
            if (params[0] != null) {

                try {

                    File translations = DataStore.getInstance().findFile(
                            params[0].getDir("map", Context.MODE_PRIVATE),
                            Pattern.compile("translations.json"));

                    // The found file only gates the read; the text comes from
                    // DataStore.readTranslations.
                    if (translations != null && translations.exists()) {

                        SvgLogger.debug(TAG, "has translation file");
                        long start = System.currentTimeMillis();

                        // DataStore must be prepared before readTranslations.
                        if (!DataStore.getInstance().isPrepared(params[0])) {
                            DataStore.getInstance().prepare(params[0]);
                        }

                        content = DataStore.getInstance().readTranslations(params[0]);

                        long end = System.currentTimeMillis();

                        SvgLogger.debug(TAG, "Start: " + start);
                        SvgLogger.debug(TAG, "End: " + end);
                        SvgLogger.debug(TAG, "Time: " + (end - start));

                    }
                } catch (Exception e) {
                    // The error goes into SvgLogger's in-memory list; content stays null, so
                    // onPostExecute leaves the store untouched.
                    SvgLogger.error(TAG, "Error opening Translations [" + e.getMessage() + "]");
                    e.printStackTrace();
                }
            }

            return content;
        }

        @Override
        public void onPostExecute(String result) {
            MainController controller = (MainController) this.listener;
            // Falls back to the LocaleStore singleton when the controller has no store yet.
            if (controller.localeStore == null) {
                controller.localeStore = LocaleStore.getInstance();
            }
            LocaleStore localeStore = controller.localeStore;
            Logger.debug(LocaleStore.TAG, "translation start loading into memory " + result);
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    // getString throws when "secondary" is absent; the catch below then skips the
                    // translations too, since they are read after this line.
                    String secondary = json.getString("secondary");
                    Logger.debug(LocaleStore.TAG, "secondary = " + secondary);
                    // The length branches only log. A three-letter code such as "deu" is logged
                    // next to the ISO3 default language, and a two-letter one such as "de" next to
                    // the two-letter language. The code is stored whatever its length.
                    if (secondary != null && secondary.length() == 3) {
                        Logger.debug(LocaleStore.TAG, "3 digit secondary code is " + secondary);
                        Logger.debug(LocaleStore.TAG, "current locale is " + Locale.getDefault().getISO3Language());
                    } else if (secondary != null && secondary.length() == 2) {
                        Logger.debug(LocaleStore.TAG, "2 digit secondary code is " + secondary);
                        Logger.debug(LocaleStore.TAG, "current locale is " + Locale.getDefault().getLanguage());
                    }
                    localeStore.secondaryLanguage = secondary;
                    if (json.has("translations")) {
                        Logger.debug(LocaleStore.TAG, "reading translations");
                        JSONObject translations = json.getJSONObject("translations");
                        // A new map replaces the old one, so keys from an earlier load do not
                        // carry over.
                        localeStore.translations = new HashMap<>();
                        Iterator<String> keys = translations.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            localeStore.translations.put(key, translations.getString(key));
                        }
                    } else {
                        // When "translations" is missing, the previous map is kept while
                        // secondaryLanguage has already been updated.
                        Logger.debug(LocaleStore.TAG, "no translations provided");
                    }
                } catch (Exception e) {
                    Logger.error(LocaleStore.TAG, "exception reading translations");
                    e.printStackTrace();
                }
            }
            // Logged on every path, including null input and parse failures.
            Logger.debug(LocaleStore.TAG, "translation loaded into memory");
        }
    }
}
