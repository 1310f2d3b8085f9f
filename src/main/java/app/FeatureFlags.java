package app;

/**
 * Switches for features still on trial, set from the debug screen.
 */
public final class FeatureFlags {
    /** The developer mode; account sign-in is offered only in it. */
    public static boolean proDevMode;
    /** Debug switches of the debug screen (debugFlag, and the departures' group merge). */
    public static boolean debugFlag;
    public static boolean extraDebugFlag;
    /** The subscriptions offered when remote config names none. */
    public static String[] defaultSubscriptions = {"standard_monthly", "standard_annually", "standard_quarterly"};

    public static boolean isSignInEnabled() {
        return proDevMode;
    }
}
