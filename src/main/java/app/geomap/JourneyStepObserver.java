package app.geomap;

import androidx.lifecycle.Observer;

import app.logging.Logger;

/**
 * Logs the journey step on the geographic map, which has nothing to redraw for it.
 */
public class JourneyStepObserver implements Observer<Integer> {
    public final GeoMapFragment fragment;

    public JourneyStepObserver(GeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Integer value) {
        Logger.debug(GeoMapFragment.TAG, "JourneyStepObserver [" + value + "]");
    }
}
