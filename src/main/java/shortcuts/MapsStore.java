package shortcuts;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import app.logging.Logger;
import app.maps.data.AssetDownloader;
import app.transit.config.AppPreferences;

/**
 * Downloads the maps strip's PDFs into the app's private "maps" directory and tells its listeners
 * how each download ended, by the map's file name. A map downloads from the address in the
 * extra_maps_url setting followed by its file name.
 */
public class MapsStore {
	public static final String TAG = MapsStore.class.getSimpleName();

	public static MapsStore instance;

	public final List<MapDownloadListener> listeners = new ArrayList<>();

	public interface MapDownloadListener {
		void onMapDownloadSuccess(String expectedMap, String downloadedMap);

		void onMapDownloadFailed(String expectedMap);
	}

	public static MapsStore getInstance() {
		if (instance == null) {
			instance = new MapsStore();
		}
		return instance;
	}

	public Collection<File> getDownloadedMaps(Context context) {
		return Arrays.asList(context.getDir("maps", Context.MODE_PRIVATE).listFiles());
	}

	public File mapFile(Context context, String fileName) {
		return new File(context.getDir("maps", Context.MODE_PRIVATE), fileName);
	}

	/** Fetches the map into its file in the maps directory. */
	public void download(Context context, MapItem map) {
		String url = AppPreferences.getInstance().getString("extra_maps_url") + map.fileName;
		Logger.debug(TAG, "download " + url);
		new DownloadTask(this, mapFile(context, map.fileName)).execute(url);
	}

	public static class DownloadTask extends AsyncTask<String, Void, Boolean> {
		public final MapsStore store;
		public final File file;

		public DownloadTask(MapsStore store, File file) {
			this.store = store;
			this.file = file;
		}

		@Override
		public Boolean doInBackground(String... urls) {
			try {
				byte[] data = AssetDownloader.read(urls[0]);
				try (OutputStream out = new FileOutputStream(file)) {
					out.write(data);
				}
				return true;
			} catch (IOException e) {
				Logger.error(TAG, "map not downloaded", e);
				file.delete();
				return false;
			}
		}

		@Override
		public void onPostExecute(Boolean downloaded) {
			for (MapDownloadListener listener : new ArrayList<>(store.listeners)) {
				if (downloaded) {
					listener.onMapDownloadSuccess(file.getName(), file.getPath());
				} else {
					listener.onMapDownloadFailed(file.getName());
				}
			}
		}
	}
}
