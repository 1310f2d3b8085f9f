/*
 * Forces a map data bundle install from the debug menu. It builds a bundle file name from two text
 * fields and calls clearBundles with that name. It then extracts the bundle, saves the name as the
 * current version and sends the migration-complete notice. Every step runs synchronously inside
 * the click, in that order, and ends with a toast asking for a restart.
 */
package app.debug;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import app.logging.Logger;
import app.maps.data.BundleManager;
import app.maps.data.SvgLogger;
import app.maps.data.UpdateManager;

public final class ForceUpdateListener implements View.OnClickListener {
    public final DebugFragment owner;
    public final EditText nameField, versionField;

    public ForceUpdateListener(DebugFragment owner, EditText nameField, EditText versionField) {
        this.owner = owner;
        this.nameField = nameField;
        this.versionField = versionField;
    }

    @Override
    public final void onClick(View view) {
        BundleManager bundleManager = BundleManager.getInstance();
        FragmentActivity activity = owner.getActivity();
        // Bundle file name is "<name>-v<version>.zip"
        String bundleName = nameField.getText() + "-v" + versionField.getText() + ".zip";
        Objects.requireNonNull(bundleManager);
        SvgLogger.log(BundleManager.TAG, "forceLoadBundle: force update");
        UpdateManager updateManager = UpdateManager.getInstance();
        Objects.requireNonNull(updateManager);
        SvgLogger.log(UpdateManager.TAG, "forceUpdateToVersion");
        updateManager.clearBundles(activity, new String[]{bundleName});
        // Extract and save use the same file name, so the saved version is always the bundle just
        // extracted.
        updateManager.extractBundle(activity, bundleName);
        SvgLogger.log(UpdateManager.TAG, "migration is complete");
        updateManager.saveCurrentVersion(activity, bundleName);
        updateManager.notifyMigrationComplete(activity, null);
        SvgLogger.log(UpdateManager.TAG, "notify migration complete");
        Logger.debug(DebugFragment.TAG, "onUpdateInstallComplete");
        // The toast asks for a restart because nothing in this method reloads the running screens.
        Toast.makeText(owner.getActivity(), "install success, please restart app", Toast.LENGTH_LONG).show();
    }
}
