package shortcuts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.logging.Logger;
import app.transit.config.AppPreferences;
import uk.co.mxdata.munichmetro.R;

/**
 * The maps strip: the maps that the extra_maps_info setting lists, {"title": strip title, "maps":
 * [{"file", "title", "analytic"}, ...]}. A tap opens a
 * downloaded map's PDF; any other map becomes the screen's selected map and downloads, and the
 * screen opens it when the download succeeds.
 */
public class MapsAdapter extends RecyclerView.Adapter<MapsAdapter.MapViewHolder> {
	public static final String TAG = MapsAdapter.class.getSimpleName();

	public final Context context;
	public final MapSelectListener listener;
	public final ArrayList<MapItem> maps = new ArrayList<>();

	public interface MapSelectListener {
		void openMapPdf(String title, String fileName, String analyticsName, boolean autoOpen);
	}

	public MapsAdapter(Context context, MapSelectListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/** Reads the maps from the setting again; a setting that is empty or not read lists none. */
	public void loadMaps() {
		maps.clear();
		try {
			String info = AppPreferences.getInstance().getString("extra_maps_info");
			JSONObject json = new JSONObject(info.isEmpty() ? "{}" : info);
			JSONArray list = json.optJSONArray("maps");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				MapItem map = new MapItem();
				map.fileName = item.getString("file");
				map.title = item.optString("title");
				map.analyticName = item.optString("analytic");
				maps.add(map);
			}
		} catch (JSONException e) {
			Logger.error(TAG, "extra_maps_info not read", e);
		}
		notifyDataSetChanged();
	}

	public MapItem findMap(String fileName) {
		for (MapItem map : maps) {
			if (map.fileName.equals(fileName)) {
				return map;
			}
		}
		return null;
	}

	public void selectMap(MapItem map) {
		MapsStore store = MapsStore.getInstance();
		if (store.mapFile(context, map.fileName).exists()) {
			listener.openMapPdf(map.title, map.fileName, map.analyticName, false);
		} else {
			((ShortcutsFragment) listener).selectedMap = map;
			store.download(context, map);
		}
	}

	@Override
	public int getItemCount() {
		return maps.size();
	}

	@NonNull
	@Override
	public MapViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new MapViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shortcuts_map_item, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull MapViewHolder holder, int position) {
		MapItem map = maps.get(position);
		holder.title.setText(map.title);
		holder.itemView.setOnClickListener(view -> selectMap(map));
	}

	public static class MapViewHolder extends RecyclerView.ViewHolder {
		public final TextView title;

		public MapViewHolder(View itemView) {
			super(itemView);
			title = itemView.findViewById(R.id.map_item_title);
		}
	}
}
