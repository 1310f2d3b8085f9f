package app.debug;

import android.view.View;

/**
 * Turns the ad SDK's logging on; nothing here turns it off.
 */
public final class AdLogsClickListener implements View.OnClickListener {
    public static final AdLogsClickListener instance = new AdLogsClickListener();

    @Override
    public final void onClick(View view) {
        e.i.b.c.a.logging = true;
    }
}
