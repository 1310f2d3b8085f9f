package app.geomap;

import androidx.lifecycle.Observer;

import app.logging.Logger;

/**
 * Logs the get-here time on the geographic map, which has nothing to redraw for it.
 */
public class GetHereTimeObserver implements Observer<String> {
    public final GeoMapFragment fragment;

    public GetHereTimeObserver(GeoMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(String value) {
        Logger.debug(GeoMapFragment.TAG, "GetHereTimeObserver [" + value + "]");
    }
}
