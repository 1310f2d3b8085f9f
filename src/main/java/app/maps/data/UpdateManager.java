package app.maps.data;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.logging.Logger;
import app.viewmodel.AppViewModel;

/**
 * Map updates over the air: map bundles (zips of the map data) are downloaded into the app's
 * "ota-assets" directory, and one is installed by unpacking it over the map data in use. The
 * installed bundle's name is kept; the app reads the new data when it starts again.
 */
public class UpdateManager {
    public static final String TAG = UpdateManager.class.getSimpleName();
    public static final String BUNDLES = "ota-assets";
    public static final String PREFS = "UpdatePrefs";
    public static final String KEY_VERSION = "current_version";

    /** Set once the debug screen is opened. */
    public static boolean debugMode;

    public static UpdateManager instance;

    /** The address of the bundle the server last named as current, or null. */
    public String availableBundle;

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public static UpdateManager get() {
        return getInstance();
    }

    /** The installed bundle's file name, or "none" while the app's own map data is in use. */
    public String getMapVersionFilename(FragmentActivity activity) {
        return activity.getSharedPreferences(PREFS, 0).getString(KEY_VERSION, "none");
    }

    /** The installed bundle's map version (city-v3.zip gives 3), or "none" as its file name says. */
    public String getMapVersion(FragmentActivity activity) {
        String name = getMapVersionFilename(activity);
        return name.contains("-v") ? name.substring(name.lastIndexOf("-v") + 2).replace(".zip", "") : name;
    }

    /** Downloads the bundle the server named, unless it is the one installed, ready to install. */
    public void checkForUpdates(FragmentActivity activity) {
        if (availableBundle == null || availableBundle.endsWith("/" + getMapVersionFilename(activity))) {
            Logger.info(TAG, "no map update");
            return;
        }
        new AssetDownloader(activity).download(BUNDLES, availableBundle);
    }

    public File bundles(Context context) {
        return context.getDir(BUNDLES, 0);
    }

    /** Deletes every downloaded bundle but those to keep. */
    public void clearBundles(FragmentActivity activity, String[] keep) {
        File[] files = bundles(activity).listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (!Arrays.asList(keep).contains(file.getName()) && !file.delete()) {
                Logger.warn(TAG, "not deleted " + file);
            }
        }
    }

    /** Unpacks the downloaded bundle's files over the map data in use. */
    public void extractBundle(FragmentActivity activity, String name) {
        File mapDir = DataStore.getInstance().mapDir(activity);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(bundles(activity), name)))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (!entry.isDirectory()) {
                    copy(zip, new File(mapDir, new File(entry.getName()).getName()));
                }
            }
        } catch (IOException e) {
            Logger.error(TAG, "bundle " + name + " not extracted", e);
        }
    }

    public static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(DataStore.readBytes(in));
        }
    }

    public void saveCurrentVersion(FragmentActivity activity, String name) {
        activity.getSharedPreferences(PREFS, 0).edit().putString(KEY_VERSION, name).apply();
    }

    /** The new map is in place: no update waits any more, and the given work, if any, runs. */
    public void notifyMigrationComplete(FragmentActivity activity, Runnable then) {
        new ViewModelProvider(activity).get(AppViewModel.class).getUpdateAvailable().setValue(false);
        if (then != null) {
            then.run();
        }
    }

    /** Told how a bundle's download ended. */
    public interface UpdateCallback {
        void onUpdateAvailable();

        void onUpdateSkipped();

        void onUpdateFailed(String message);
    }
}
