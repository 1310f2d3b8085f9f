package app.geomap;

import androidx.lifecycle.Observer;

import app.viewmodel.MainController;

/**
 * Redraws the selected ends on the map when the selection changes.
 */
public class EndPointsObserver implements Observer<MainController.EndPoints> {
    public final MapFragment fragment;

    public EndPointsObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(MainController.EndPoints endPoints) {
        fragment.onFromOrTwoChanged();
    }
}
