package app.deeplink;

import android.content.Context;
import android.widget.Toast;

/**
 * Puts the router into notification test mode or out of it, and says so.
 */
public final class TestModeCallback implements Runnable {
    public final DeepLinkRouter router;
    public final Context context;
    public final boolean enabled;

    public TestModeCallback(DeepLinkRouter router, Context context, boolean enabled) {
        this.router = router;
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        router.testMode = enabled;
        Toast.makeText(context, "notification test mode " + (enabled ? "on" : "off"), Toast.LENGTH_SHORT).show();
    }
}
