package e.i.d.a0;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

/**
 * Part of the Firebase Remote Config stand-in: the step that ends a fetch with no result.
 */
public class a {
    public static final SuccessContinuation<Map<String, String>, Void> a = result -> Tasks.forResult(null);
}
