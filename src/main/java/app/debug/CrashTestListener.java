/*
 * Throws a RuntimeException on every click. The single shared instance holds no state, so one
 * object can serve any number of buttons.
 */
package app.debug;

import android.view.View;

public final class CrashTestListener implements View.OnClickListener {
    public static final CrashTestListener instance = new CrashTestListener();

    @Override
    public final void onClick(View view) {
        throw new RuntimeException("Test Crash");
    }
}
