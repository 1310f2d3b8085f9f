package app.geomap;

import androidx.lifecycle.Observer;

import app.logging.Logger;

/**
 * Logs the step-through state on the schematic map, which has nothing to redraw for it.
 */
public class StepThroughObserver implements Observer<Integer> {
    public final MapFragment fragment;

    public StepThroughObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Integer value) {
        Logger.debug(MapFragment.TAG, "StepThroughObserver [" + value + "]");
    }
}
