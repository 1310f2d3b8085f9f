package app.geomap;

import app.tooltip.TooltipManager;

/**
 * Asks the tooltip manager whether a map tip fits what the map shows now. It is posted, so that it
 * runs once the screen is laid out and the panels have followed the latest selection.
 */
public class MapTooltipCheck implements Runnable {
    public final MapFragment fragment;

    public MapTooltipCheck(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TooltipManager.getInstance().checkToShowMapBasedTooltip(fragment.appViewModel, fragment.journeyViewModel);
    }
}
