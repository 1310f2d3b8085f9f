/*
 * Loads point-of-interest data off the main thread and hands it to the app's controller.
 * PoiLoadTask finds pois.json in the private "map" directory, has DataStore prepare itself if
 * needed, and reads the text through DataStore. On the main thread, onPostExecute parses that text
 * and stores it in the controller's PoiStore, then sets poisLoaded to true. The listener must be a
 * MainController, or the cast throws.
 */
package app.maps.data;

import android.content.Context;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.core.content.PoiStore;
import app.viewmodel.MainController;
import app.logging.Logger;

public class PoiLoader {

    public static final String TAG = PoiLoader.class.getSimpleName();

    public static PoiLoader instance;

    public static class PoiLoadTask extends AsyncTask<Context, Void, String> {

        public final Config.PoiCallback listener;

        public PoiLoadTask(Config.PoiCallback listener) {
            this.listener = listener;
        }

        @Override
        public String doInBackground(Context... params) {

            SvgLogger.debug(TAG, "LoadPoisFromFile");

            String content = null;

            // Only the first Context is used; a null one skips all work and returns null.
            if (params[0] != null) {

                try {

                    File pois = DataStore.getInstance().findFile(
                            params[0].getDir("map", Context.MODE_PRIVATE),
                            Pattern.compile("pois.json"));

                    // The located file only gates the read; the text itself comes from
                    // DataStore.readPois, not from this File.
                    if (pois != null && pois.exists()) {

                        SvgLogger.debug(TAG, "has poi file");
                        long start = System.currentTimeMillis();

                        // DataStore is prepared before the read so that readPois has its data
                        // ready.
                        if (!DataStore.getInstance().isPrepared(params[0])) {
                            DataStore.getInstance().prepare(params[0]);
                        }

                        content = DataStore.getInstance().readPois(params[0]);

                        long end = System.currentTimeMillis();

                        SvgLogger.debug(TAG, "Start: " + start);
                        SvgLogger.debug(TAG, "End: " + end);
                        SvgLogger.debug(TAG, "Time: " + (end - start));

                    }
                } catch (Exception e) {
                    // Failures are logged and swallowed; content stays null and onPostExecute
                    // still runs.
                    SvgLogger.error(TAG, "Error reading POIS [" + e.getMessage() + "]");
                    e.printStackTrace();
                }
            }

            return content;
        }

        @Override
        public void onPostExecute(String result) {
            MainController controller = (MainController) listener;
            Logger.debug(MainController.TAG, "poi data loaded [" + result + "]");
            PoiStore poiStore = controller.getPoiStore();
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    // JSON without a "pois" key, or unparseable text, leaves the store's previous
                    // pois unchanged.
                    if (json.has("pois")) {
                        Logger.debug(poiStore.tag, "poi data set");
                        poiStore.pois = json;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The LiveData is created lazily. It is set true even when nothing was loaded, so it
            // signals that loading finished, not that it succeeded.
            if (controller.poisLoaded == null) {
                controller.poisLoaded = new MutableLiveData<>(Boolean.FALSE);
            }
            controller.poisLoaded.setValue(Boolean.TRUE);
        }
    }
}
