package app.core.content;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.route.PointOfInterest;
import app.viewmodel.AppViewModel;
import app.viewmodel.MainController;

/**
 * The POIs loaded from the map data: the whole pois.json object, whose "pois" holds them.
 */
public class PoiStore {
    public String tag = PoiStore.class.getSimpleName();
    public JSONObject pois;

    /**
     * Every POI loaded, none before the load. The view models are those of the screen that lists
     * them; all POIs are listed whatever it shows.
     */
    public Iterable<PointOfInterest> getPois(MainController mainController, AppViewModel appViewModel) {
        List<PointOfInterest> list = new ArrayList<>();
        JSONObject all = pois == null ? new JSONObject() : pois.optJSONObject("pois");
        for (Iterator<String> ids = all.keys(); ids.hasNext(); ) {
            list.add(new PointOfInterest(all.optJSONObject(ids.next())));
        }
        return list;
    }
}
