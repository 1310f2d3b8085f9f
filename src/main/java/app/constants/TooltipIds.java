package app.constants;

/**
 * The map tips by number: 1 map tap, 2 search, 3 destination, 4 origin, 5 step-through exit.
 */
public final class TooltipIds {

    public static final String[] KEYS = {"", "tooltip_map_tap", "tooltip_search", "tooltip_destination",
            "tooltip_origin", "tooltip_step_thru_exit"};

    /** The tip's key, or its number as text for an unknown id. */
    public static String nameOf(int id) {
        return id > 0 && id < KEYS.length ? KEYS[id] : String.valueOf(id);
    }
}
