package app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.content.LocaleStore;
import app.core.content.PoiStore;
import app.journey.RouteDetails;
import app.logging.Logger;
import app.maps.data.Config;
import app.maps.data.DataStore;
import app.maps.data.PoiLoader;
import app.maps.data.TranslationLoader;
import app.network.RouteModel;
import app.route.Destination;

/**
 * Activity-scoped journey state shared by both maps: the network, the selected origin and
 * destination, which end the next pick sets, and the route between the two ends. It also receives
 * the POI and translation loads.
 */
public class MainController extends AndroidViewModel implements Config.PoiCallback, Config.TranslationCallback {
    public static final String TAG = MainController.class.getSimpleName();

    /** The selected origin (from) and destination (to); either may be null. */
    public static class EndPoints {
        public Destination from;
        public Destination to;

        public String getFromStationId() {
            return from == null ? null : from.stationId;
        }

        public String getToStationId() {
            return to == null ? null : to.stationId;
        }

        public String getFromCode() {
            return getFromStationId();
        }

        public String getToCode() {
            return getToStationId();
        }
    }

    /** Which end of the journey a station pick sets. */
    public enum Direction {
        FROM,
        TO
    }

    public final MutableLiveData<RouteModel> network = new MutableLiveData<>();
    public final MutableLiveData<EndPoints> endPoints = new MutableLiveData<>(new EndPoints());
    public final MutableLiveData<Direction> selectionDirection = new MutableLiveData<>(Direction.TO);
    public final MutableLiveData<Boolean> interchangesEnabled = new MutableLiveData<>(Boolean.FALSE);
    /** The route between the selected ends, found again whenever they change. */
    public final LiveData<RouteDetails> route = Transformations.map(endPoints, this::findRoute);
    public final PoiStore poiStore = new PoiStore();
    public MutableLiveData mapNotification;
    public MutableLiveData<Boolean> poisLoaded;
    public LocaleStore localeStore;

    public MainController(@NonNull Application application) {
        super(application);
    }

    /**
     * Reads the network from the map data, preparing the data first on a new install, then starts
     * the POI and translation loads, whose results come back to this controller.
     */
    public void load() {
        Application application = getApplication();
        try {
            DataStore store = DataStore.getInstance();
            if (!store.isPrepared(application)) {
                store.prepare(application);
            }
            network.setValue(new RouteModel(new JSONObject(store.readNetwork(application))));
        } catch (Exception e) {
            Logger.error(TAG, "network not loaded", e);
        }
        new PoiLoader.PoiLoadTask(this).execute(application);
        new TranslationLoader.TranslationLoadTask(this).execute(application);
    }

    public RouteDetails findRoute(EndPoints ends) {
        RouteModel model = network.getValue();
        if (model == null || ends.from == null || ends.to == null) {
            return null;
        }
        return model.findRoute(ends.from.stationId, ends.to.stationId);
    }

    public LiveData<RouteModel> getNetwork() {
        return network;
    }

    public LiveData<RouteModel> getNetworkModel() {
        return network;
    }

    public LiveData<RouteModel> getRouteModel() {
        return network;
    }

    public LiveData<RouteModel> routeLiveData() {
        return network;
    }

    public LiveData<RouteModel> getMapNetworkMetadata() {
        return network;
    }

    /** The map data files in use and their sizes, as the debug screen lists them. */
    public String getMapPackageInfo() {
        StringBuilder info = new StringBuilder();
        File[] files = DataStore.getInstance().mapDir(getApplication()).listFiles();
        for (File file : files == null ? new File[0] : files) {
            info.append(info.length() == 0 ? "" : ", ").append(file.getName()).append(" (").append(file.length()).append(" B)");
        }
        return info.toString();
    }

    public MutableLiveData<EndPoints> getEndPoints() {
        return endPoints;
    }

    public MutableLiveData<EndPoints> getClusterState() {
        return endPoints;
    }

    public MutableLiveData<EndPoints> getSelection() {
        return endPoints;
    }

    /** A copy of the selection to change and publish, so observers see a new value. */
    public EndPoints copyEndPoints() {
        EndPoints copy = new EndPoints();
        copy.from = endPoints.getValue().from;
        copy.to = endPoints.getValue().to;
        return copy;
    }

    public EndPoints copySelection() {
        return copyEndPoints();
    }

    public String getFromStation() {
        return endPoints.getValue().getFromStationId();
    }

    public String getToStation() {
        return endPoints.getValue().getToStationId();
    }

    public String getFromCluster() {
        return getFromStation();
    }

    public String getToCluster() {
        return getToStation();
    }

    public MutableLiveData<Direction> getSelectionDirection() {
        return selectionDirection;
    }

    public MutableLiveData<Direction> getSelectionTarget() {
        return selectionDirection;
    }

    public MutableLiveData<Direction> getSelectionMode() {
        return selectionDirection;
    }

    public MutableLiveData<Direction> getDirection() {
        return selectionDirection;
    }

    public MutableLiveData<Boolean> getInterchangesEnabled() {
        return interchangesEnabled;
    }

    public MutableLiveData<Boolean> getRouteInterchangesEnabled() {
        return interchangesEnabled;
    }

    public MutableLiveData<Boolean> getDebugInfoVisible() {
        return interchangesEnabled;
    }

    public MutableLiveData<Direction> getToFromState() {
        return selectionDirection;
    }

    /** The routes between the selected ends, found now: none, or the one the network gives. */
    public LiveData<List<RouteDetails>> getAvailableRoutes() {
        List<RouteDetails> routes = new ArrayList<>();
        RouteDetails found = findRoute(endPoints.getValue());
        if (found != null) {
            routes.add(found);
        }
        return new MutableLiveData<>(routes);
    }

    public LiveData<RouteDetails> getRoute() {
        return route;
    }

    public LiveData<RouteDetails> getRouteDetails() {
        return route;
    }

    public PoiStore getPoiStore() {
        return poiStore;
    }

    public PoiStore getPoiCollection() {
        return poiStore;
    }

    /** Clears one end of the journey and records the clear as the map's last action. */
    public void clearStation(AppViewModel appViewModel, Direction end) {
        EndPoints selection = copyEndPoints();
        if (end == Direction.FROM) {
            selection.from = null;
        } else {
            selection.to = null;
        }
        appViewModel.getAction().setValue(AppViewModel.Action.ACTION_CLEAR);
        endPoints.setValue(selection);
    }

    /** Clears both ends of the journey, and with them the route. */
    public void resetRoute() {
        endPoints.setValue(new EndPoints());
    }

    /** Makes a saved shortcut's station the destination, which the maps then show. */
    public void setAsToStation(shortcuts.Station station) {
        EndPoints selection = copyEndPoints();
        selection.to = new Destination(station.id);
        endPoints.setValue(selection);
    }
}
