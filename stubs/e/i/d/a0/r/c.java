package e.i.d.a0.r;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

/**
 * Part of the Firebase Remote Config stand-in: the store of the values in force.
 */
public class c {
    public final Map<String, String> values;

    public c(Map<String, String> values) {
        this.values = values;
    }

    /** The values in force, at once. */
    public Task<Map<String, String>> b() {
        return Tasks.forResult(values);
    }
}
