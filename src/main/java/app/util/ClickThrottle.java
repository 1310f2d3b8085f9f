package app.util;

import android.os.SystemClock;

/**
 * Lets one click through per second, so that a double tap does not start a purchase twice.
 */
public class ClickThrottle {
    public static final long INTERVAL_MS = 1000;

    public long lastClickTime = -INTERVAL_MS;

    public boolean canClick() {
        return SystemClock.elapsedRealtime() - lastClickTime >= INTERVAL_MS;
    }

    public void markClicked() {
        lastClickTime = SystemClock.elapsedRealtime();
    }
}
