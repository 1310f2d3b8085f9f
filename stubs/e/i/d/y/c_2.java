package e.i.d.y;

import com.google.firebase.perf.metrics.Trace;

/**
 * Stand-in for the Firebase Performance configuration the code reads under its obfuscated name:
 * d overrides performance collection when it is not null.
 */
public class c_2 {
    public static c_2 instance;

    public Boolean d;

    public static c_2 a() {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    /** Creates and starts a trace. */
    public static Trace b(String name) {
        Trace trace = Trace.c(name);
        trace.start();
        return trace;
    }
}
