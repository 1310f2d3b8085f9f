package app.constants;

/**
 * The map tips by number: 1 map tap, 2 search, 3 destination, 4 origin, 5 step-through exit.
 */
public final class TooltipIds {

    public static final String[] KEYS = {"", "tooltip_map_tap", "tooltip_search", "tooltip_destination",
            "tooltip_origin", "tooltip_step_thru_exit"};

    /** The tips' names in analytics events, Tooltips_<name>_Shown and _ManuallySkipped. */
    public static final String[] ANALYTICS_NAMES = {"", "MapTap", "Search", "Destination", "Origin", "StepThruExit"};

    /** The tip's key, or its number as text for an unknown id. */
    public static String nameOf(int id) {
        return id > 0 && id < KEYS.length ? KEYS[id] : String.valueOf(id);
    }

    /** The key a tip's show count is kept under, also the tag of its view. */
    public static String getKey(int id) {
        return nameOf(id);
    }

    /** The tag a tip's view carries: its key, so a dismissed view is matched to its tip. */
    public static String getTag(int id) {
        return nameOf(id);
    }

    /** The tip's name in analytics, or its number as text for an unknown id. */
    public static String getAnalyticsName(int id) {
        return id > 0 && id < ANALYTICS_NAMES.length ? ANALYTICS_NAMES[id] : String.valueOf(id);
    }

    public static String getId(int id) {
        return getAnalyticsName(id);
    }

    /** Every tip's number, in order. */
    public static int[] tooltipTypeValues() {
        return new int[]{1, 2, 3, 4, 5};
    }
}
