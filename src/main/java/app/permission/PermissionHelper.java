package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * The app's helper for runtime permissions. One helper serves every activity.
 */
public class PermissionHelper {
    public static final PermissionHelper instance = new PermissionHelper();
    /** The same helper, under the name the debug screen uses. */
    public static final PermissionHelper locator = instance;

    /** The request code of the location permission result. */
    public static final int LOCATION_REQUEST = 3456;
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** Told whether the permissions asked for are granted. */
    public interface Callback {
        void onResult(boolean granted);
    }

    /** The helper to use for the given activity's permission requests. */
    public PermissionHelper forActivity(FragmentActivity activity) {
        return this;
    }

    public PermissionHelper get(FragmentActivity activity) {
        return forActivity(activity);
    }

    /** True when the app may use the device's location, fine or coarse. */
    public boolean hasPermissions(FragmentActivity activity) {
        for (String permission : LOCATION) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /** True when the device's location is switched on. */
    public boolean isLocationEnabled(FragmentActivity activity) {
        return LocationManagerCompat.isLocationEnabled((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Asks for the location permissions unless the app has them; the callback hears at once
     * whether it has them now. The user's answer to the system's request comes to the activity.
     */
    public void requestPermissions(FragmentActivity activity, Callback callback) {
        if (!hasPermissions(activity)) {
            ActivityCompat.requestPermissions(activity, LOCATION, LOCATION_REQUEST);
        }
        callback.onResult(hasPermissions(activity));
    }
}
