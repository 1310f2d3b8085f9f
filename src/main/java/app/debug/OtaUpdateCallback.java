/*
 * Reports the result of a forced map update download. Each outcome is logged under the debug
 * fragment's tag and shown as a long toast. A failure includes the message it received in both the
 * log and the toast.
 */
package app.debug;

import android.widget.Toast;

import app.maps.data.UpdateManager;
import app.logging.Logger;

public class OtaUpdateCallback implements UpdateManager.UpdateCallback {

    /**
     * The fragment's activity is the toast context, so callbacks expect the fragment to still be
     * attached when they arrive.
     */
    public final DebugFragment settingsFragment;

    public OtaUpdateCallback(DebugFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onUpdateAvailable() {
        Logger.debug(DebugFragment.TAG, "force download, update available");
        Toast.makeText(settingsFragment.getActivity(),
                "force download success, ready to install",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUpdateSkipped() {
        Logger.debug(DebugFragment.TAG, "force download, update skipped");
        Toast.makeText(settingsFragment.getActivity(),
                "force download skipped. Don't know why",
                 Toast.LENGTH_LONG).show();
    }

    @Override
    public void onUpdateFailed(String message) {
        Logger.debug(DebugFragment.TAG, "force download, update failed ["  + message + "]");
        Toast.makeText(settingsFragment.getActivity(),
                "force download failed, reason [" + message + "]",
                Toast.LENGTH_LONG).show();
    }
}
