package app;

/**
 * Switches for features still on trial, set from the debug screen.
 */
public final class FeatureFlags {
    /** The developer mode; account sign-in is offered only in it. */
    public static boolean proDevMode;

    public static boolean isSignInEnabled() {
        return proDevMode;
    }
}
