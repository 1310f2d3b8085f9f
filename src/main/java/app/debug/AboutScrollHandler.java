package app.debug;

/**
 * Scroll hook of the open About drawer: its page scrolls as the other pages do.
 */
public final class AboutScrollHandler {

    public static void onScroll() {
        ScrollHelper.hideKeyboard();
    }
}
