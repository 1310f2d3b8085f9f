package app.geomap;

import androidx.lifecycle.Observer;

import app.tooltip.TooltipManager;
import app.viewmodel.MainController;

/**
 * Redraws the selected ends on the map when the selection changes, and records for the map tips
 * that both ends were picked.
 */
public class EndPointsObserver implements Observer<MainController.EndPoints> {
    public final MapFragment fragment;

    public EndPointsObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(MainController.EndPoints endPoints) {
        fragment.onFromOrTwoChanged();
        if (endPoints.from != null && endPoints.to != null) {
            TooltipManager.getInstance().preferences.edit().putBoolean("two_stations_selected", true).apply();
        }
        // A change while the map is on screen may bring a map tip. The first value, delivered as
        // the map starts, is left to the map's showing.
        if (fragment.isResumed()) {
            fragment.requireView().post(new MapTooltipCheck(fragment));
        }
    }
}
