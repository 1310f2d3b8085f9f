package app.help;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import app.HelpCallback;
import app.WindowUtils;
import app.maps.data.UpdateManager;
import app.subscription.BillingManager;

/**
 * Gathers the details support asks for (app version, map version, plan, device and Android
 * version) off the main thread, which reads the stored map version, then hands them to the
 * callback on the main thread.
 */
public final class HelpThread extends Thread {
    public final FragmentActivity activity;
    public final HelpCallback callback;

    public HelpThread(FragmentActivity activity, HelpCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.deviceInfo = "App: " + WindowUtils.getVersionName(activity) + " (" + WindowUtils.getVersionCode(activity) + ")"
                + "\nMap: " + UpdateManager.getInstance().getMapVersion(activity)
                + "\nPlan: " + (BillingManager.getInstance().isSubscribed() ? "subscribed" : "free")
                + "\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
        activity.runOnUiThread(callback);
    }
}
