package e.i.d.a0.r;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Part of the Firebase Remote Config stand-in (no Firebase servers here): the obfuscated fetch
 * handler the app's debug screen drives. A fetch brings no new values; it records when it was made.
 */
public class l {
    /** The values in force. */
    public final c h;
    /** Runs the fetch's steps where they are asked for. */
    public final Executor e_4 = Runnable::run;
    /** When the last fetch was made, in milliseconds since 1970; 0 before the first. */
    public long lastFetchTime;

    public l(Map<String, String> values) {
        h = new c(values);
    }
}
