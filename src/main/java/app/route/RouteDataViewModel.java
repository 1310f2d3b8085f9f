package app.route;

import androidx.lifecycle.ViewModel;

import org.json.JSONArray;

/**
 * The legs of the route that step-through walks along, each with its start, stops and end.
 */
public class RouteDataViewModel extends ViewModel {
    public JSONArray legs = new JSONArray();
}
