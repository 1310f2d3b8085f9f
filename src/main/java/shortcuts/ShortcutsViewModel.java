package shortcuts;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.logging.Logger;

/**
 * The user's shortcuts (home, work and saved stations, by id) and the Shortcuts screen's edit mode.
 * The shortcuts are kept across restarts in the "shortcuts" preferences, as one JSON text
 * {"home": station, "work": station, "stations": [station, ...]}, each {"id", "name", "last_opened"}.
 */
public class ShortcutsViewModel extends AndroidViewModel {
	public static final String TAG = ShortcutsViewModel.class.getSimpleName();

	/** The two fixed shortcuts of the home/work card. */
	public enum ShortcutType {
		HOME,
		WORK
	}

	public final SharedPreferences preferences;
	public final MutableLiveData<Map<String, Station>> shortcuts = new MutableLiveData<>();
	public final MutableLiveData<Boolean> editMode = new MutableLiveData<>(false);
	public final MutableLiveData<Station> homeStation = new MutableLiveData<>();
	public final MutableLiveData<Station> workStation = new MutableLiveData<>();
	// A home or work shortcut asked for by another screen; the Shortcuts screen opens it.
	public final MutableLiveData<ShortcutType> shortcutClicks = new MutableLiveData<>();

	public ShortcutsViewModel(@NonNull Application application) {
		super(application);
		preferences = application.getSharedPreferences("shortcuts", Context.MODE_PRIVATE);
		Map<String, Station> saved = new HashMap<>();
		try {
			JSONObject json = new JSONObject(preferences.getString("shortcuts", "{}"));
			homeStation.setValue(toStation(json.optJSONObject("home")));
			workStation.setValue(toStation(json.optJSONObject("work")));
			JSONArray stations = json.optJSONArray("stations");
			for (int i = 0; stations != null && i < stations.length(); i++) {
				Station station = toStation(stations.getJSONObject(i));
				saved.put(station.id, station);
			}
		} catch (JSONException e) {
			Logger.error(TAG, "shortcuts not read", e);
		}
		shortcuts.setValue(saved);
	}

	public MutableLiveData<Map<String, Station>> shortcuts() {
		return shortcuts;
	}

	public MutableLiveData<Boolean> editMode() {
		return editMode;
	}

	public MutableLiveData<Station> homeStation() {
		return homeStation;
	}

	public MutableLiveData<Station> workStation() {
		return workStation;
	}

	public MutableLiveData<ShortcutType> shortcutClicks() {
		return shortcutClicks;
	}

	/** Sets the home shortcut, or clears it with null. */
	public void setHome(Station station) {
		homeStation.setValue(station);
		save();
	}

	/** Sets the work shortcut, or clears it with null. */
	public void setWork(Station station) {
		workStation.setValue(station);
		save();
	}

	public void addShortcut(Station station) {
		shortcuts.getValue().put(station.id, station);
		shortcuts.setValue(shortcuts.getValue());
		save();
	}

	public void removeShortcut(Station station) {
		shortcuts.getValue().remove(station.id);
		shortcuts.setValue(shortcuts.getValue());
		save();
	}

	/** Writes all the shortcuts to the preferences. */
	public void save() {
		try {
			JSONObject json = new JSONObject();
			json.put("home", toJson(homeStation.getValue()));
			json.put("work", toJson(workStation.getValue()));
			JSONArray stations = new JSONArray();
			for (Station station : shortcuts.getValue().values()) {
				stations.put(toJson(station));
			}
			json.put("stations", stations);
			preferences.edit().putString("shortcuts", json.toString()).apply();
		} catch (JSONException e) {
			Logger.error(TAG, "shortcuts not saved", e);
		}
	}

	public static Station toStation(JSONObject json) throws JSONException {
		return json == null ? null : new Station(json.getString("id"), json.getString("name"), json.optLong("last_opened"));
	}

	public static JSONObject toJson(Station station) throws JSONException {
		return station == null ? null : new JSONObject().put("id", station.id).put("name", station.name).put("last_opened", station.lastOpened);
	}
}
