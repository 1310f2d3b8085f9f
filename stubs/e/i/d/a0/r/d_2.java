package e.i.d.a0.r;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.Map;

/**
 * Part of the Firebase Remote Config stand-in: a fetch unless the last one is younger than the
 * minimum interval (seconds). With no server, the values stay those in force.
 */
public class d_2 implements Continuation<Map<String, String>, Task<Map<String, String>>> {
    public final l handler;
    public final long minimumInterval;

    public d_2(l handler, long minimumInterval) {
        this.handler = handler;
        this.minimumInterval = minimumInterval;
    }

    @Override
    public Task<Map<String, String>> then(Task<Map<String, String>> inForce) {
        long now = System.currentTimeMillis();
        if (now - handler.lastFetchTime >= minimumInterval * 1000) {
            handler.lastFetchTime = now;
        }
        return inForce;
    }
}
