package app.maps.data;

/**
 * Interface for handling the action triggered by JS events.
 */
public interface ActionTarget {
}
