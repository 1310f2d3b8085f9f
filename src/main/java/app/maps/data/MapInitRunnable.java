package app.maps.data;

import com.melvovio.svg.library.MelvovioMapView;

/**
 * Runs once the map page reports its size: fits the map to the bounds the page sent, or centres
 * it when the page sent none.
 */
public class MapInitRunnable implements Runnable {
    public final MelvovioMapView mapView;
    public final int top;
    public final int bottom;
    public final int left;
    public final int right;
    public final int centreX;
    public final int centreY;

    public MapInitRunnable(MelvovioMapView mapView, int top, int bottom, int left, int right, int centreX, int centreY) {
        this.mapView = mapView;
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.centreX = centreX;
        this.centreY = centreY;
    }

    @Override
    public void run() {
        if (right > left && bottom > top) {
            mapView.fitToBounds(left, top, right, bottom);
        } else {
            mapView.panToPoint(centreX, centreY);
        }
    }
}
