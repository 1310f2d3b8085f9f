package app.debug;

import android.view.View;

import app.deeplink.DeepLinkRouter;

/**
 * Turns the logging of each notification shown on; nothing here turns it off.
 */
public final class NotificationLogsClickListener implements View.OnClickListener {
    public static final NotificationLogsClickListener instance = new NotificationLogsClickListener();

    @Override
    public final void onClick(View view) {
        DeepLinkRouter.getInstance().logging = true;
    }
}
