package app.config;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import app.WindowUtils;
import app.logging.Logger;
import app.maps.data.AssetDownloader;
import app.maps.data.CityParser;
import app.maps.data.UpdateManager;
import app.viewmodel.AppViewModel;

/**
 * Tells the server of the current environment about this device and app, and learns from its
 * answer (the city's data) which map bundle is current there.
 */
public class EnvironmentSwitcher {
    public static final String TAG = EnvironmentSwitcher.class.getSimpleName();

    /**
     * The address is made at once, for the environment set now; the request runs in the
     * background. A bundle other than the installed one makes an update available.
     */
    public void sendDeviceInfo(FragmentActivity activity, AppViewModel appViewModel) {
        String url = Uri.parse(EnvironmentConfig.getCityData(activity)).buildUpon()
                .appendQueryParameter("device", Build.MANUFACTURER + " " + Build.MODEL)
                .appendQueryParameter("os", String.valueOf(Build.VERSION.SDK_INT))
                .appendQueryParameter("app", WindowUtils.getVersionName(activity))
                .build().toString();
        String installed = UpdateManager.getInstance().getMapVersionFilename(activity);
        new DeviceInfoTask(appViewModel, installed).execute(url);
    }

    /** Sends the request and reads the bundle's address from the answer. */
    public static final class DeviceInfoTask extends AsyncTask<String, Void, String> {
        public final AppViewModel appViewModel;
        public final String installed;

        public DeviceInfoTask(AppViewModel appViewModel, String installed) {
            this.appViewModel = appViewModel;
            this.installed = installed;
        }

        @Override
        protected String doInBackground(String... url) {
            try {
                return new CityParser().parseZip(new String(AssetDownloader.read(url[0]), "UTF-8"));
            } catch (Exception e) {
                Logger.error(TAG, "device info not sent: " + e, e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String bundleUrl) {
            if (bundleUrl != null && !bundleUrl.isEmpty()) {
                UpdateManager.getInstance().availableBundle = bundleUrl;
                appViewModel.getUpdateAvailable().setValue(!Uri.parse(bundleUrl).getLastPathSegment().equals(installed));
            }
        }
    }
}
