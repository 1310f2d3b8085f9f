package app.debug;

import android.os.StrictMode;
import android.view.View;

/**
 * Turns strict mode on: what the main thread and the app do wrong is logged.
 */
public final class StrictModeClickListener implements View.OnClickListener {
    public static final StrictModeClickListener instance = new StrictModeClickListener();

    @Override
    public final void onClick(View view) {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }
}
