package common.mapping;

/**
 * Turns the states kept in the geographic map's marker tags into how the markers look.
 */
public final class StateMapping {

    /** Station marker looks: on the shown route, plain, and off the shown route. */
    public static final int SELECTED = 1;
    public static final int UNSELECTED = 2;
    public static final int OFF_ROUTE = 3;

    /**
     * A station marker's look from its tag's "selectedstate": 2 is a station on the route, 3 one
     * off the route, anything else a plain station.
     */
    public static int selectionState(int selectedState) {
        switch (selectedState) {
            case 2: return SELECTED;
            case 3: return OFF_ROUTE;
            default: return UNSELECTED;
        }
    }

    /** Route pin kinds, which pick the pin or circle drawable. */
    public static final int PIN_START = 0;
    public static final int PIN_END = 1;
    public static final int PIN_START_WALKTO = 2;
    public static final int PIN_END_WALKFROM = 3;
    public static final int PIN_CHANGE = 4;
    public static final int PIN_CHANGE_WALKFROM = 5;
    public static final int PIN_CHANGE_WALKTO = 6;

    /** A route pin's kind, PIN_END to PIN_CHANGE_WALKTO; anything else is PIN_START. */
    public static int pinType(int type) {
        return type >= PIN_END && type <= PIN_CHANGE_WALKTO ? type : PIN_START;
    }
}
