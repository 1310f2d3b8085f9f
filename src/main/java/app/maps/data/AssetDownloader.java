package app.maps.data;

import android.net.Uri;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a map bundle into one of the app's directories, under the last part of its address,
 * in the background. The callback, when set, hears the outcome on the main thread.
 */
public class AssetDownloader {
    public static final String TAG = AssetDownloader.class.getSimpleName();

    public final FragmentActivity activity;
    public UpdateManager.UpdateCallback callback;
    public String url;

    public AssetDownloader(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Downloads the address into the directory named target. */
    public void download(String target, String url) {
        this.url = url;
        new DownloadTask(this, activity.getDir(target, 0)).execute(url);
    }

    /** The body of a GET of the address; an answer other than 200 OK fails with its code. */
    public static byte[] read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return DataStore.readBytes(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The download: null when it worked, else why it failed. An empty bundle is skipped. */
    public static final class DownloadTask extends AsyncTask<String, Void, String> {
        public static final String SKIPPED = "";
        public final AssetDownloader downloader;
        public final File dir;

        public DownloadTask(AssetDownloader downloader, File dir) {
            this.downloader = downloader;
            this.dir = dir;
        }

        @Override
        protected String doInBackground(String... url) {
            try {
                byte[] bundle = read(url[0]);
                if (bundle.length == 0) {
                    return SKIPPED;
                }
                UpdateManager.copy(new ByteArrayInputStream(bundle), new File(dir, Uri.parse(url[0]).getLastPathSegment()));
                SvgLogger.debug(TAG, "downloaded " + url[0]);
                return null;
            } catch (IOException e) {
                SvgLogger.error(TAG, "download failed " + url[0] + " " + e);
                return String.valueOf(e.getMessage());
            }
        }

        @Override
        protected void onPostExecute(String failure) {
            UpdateManager.UpdateCallback callback = downloader.callback;
            if (callback == null) {
                return;
            }
            if (failure == null) {
                callback.onUpdateAvailable();
            } else if (failure.equals(SKIPPED)) {
                callback.onUpdateSkipped();
            } else {
                callback.onUpdateFailed(failure);
            }
        }
    }
}
