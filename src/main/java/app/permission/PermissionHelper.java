package app.permission;

import androidx.fragment.app.FragmentActivity;

/**
 * The app's helper for runtime permissions. One helper serves every activity.
 */
public class PermissionHelper {
    public static final PermissionHelper instance = new PermissionHelper();

    /** The helper to use for the given activity's permission requests. */
    public PermissionHelper forActivity(FragmentActivity activity) {
        return this;
    }
}
