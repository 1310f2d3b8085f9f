package app.services;

/**
 * App-wide switches. With disableAnimations, the drawer and page screens come and go at once,
 * without their transitions.
 */
public final class AppFlags {
    public static boolean disableAnimations;
}
