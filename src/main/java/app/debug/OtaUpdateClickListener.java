/*
 * Downloads an over-the-air asset package named by three debug text fields: it builds a URL on the
 * configured base, hands it to a new AssetDownloader with a callback tied to the debug fragment,
 * and starts the download under the name "ota-assets".
 */
package app.debug;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import app.logging.Logger;
import app.transit.config.AppPreferences;
import app.maps.data.AssetDownloader;
import app.maps.data.SvgLogger;
import app.maps.data.UpdateManager;

public final class OtaUpdateClickListener implements View.OnClickListener {
   public final DebugFragment settings;
   /**
    * The three fields are read at click time, so edits made after the listener is attached are
    * used.
    */
   public final EditText cityField;
   public final EditText runField;
   public final EditText versionField;

   public OtaUpdateClickListener(DebugFragment settings, EditText cityField, EditText runField, EditText versionField) {
      this.settings = settings;
      this.cityField = cityField;
      this.runField = runField;
      this.versionField = versionField;
   }

   @Override
   public final void onClick(View view) {
      DebugFragment settings = this.settings;
      Objects.requireNonNull(settings);
      // Built from the three fields, e.g. city metro, run 12 and version 3 give
      // ".../metro/12/metro-v3.zip"; the city appears twice and nothing is validated. The host is
      // the ota_base_url setting (remote config), https://assets.example/ by default.
      String url = AppPreferences.getInstance().getString("ota_base_url") + cityField.getText()
            + "/" + runField.getText() + "/" + cityField.getText() + "-v" + versionField.getText() + ".zip";
      // Empty fields are not rejected: all three empty give the base followed by "//-v.zip", which
      // is logged and downloaded as is.
      Logger.log(DebugFragment.TAG, "checking url " + url);
      UpdateManager updateManager = UpdateManager.getInstance();
      FragmentActivity activity = settings.getActivity();
      OtaUpdateCallback callback = new OtaUpdateCallback(settings);
      Objects.requireNonNull(updateManager);
      SvgLogger.log(UpdateManager.TAG, "checkForUpdate");
      AssetDownloader downloader = new AssetDownloader(activity);
      // Callback and url are set before the download starts, so results reach the
      // OtaUpdateCallback for this fragment.
      downloader.callback = callback;
      downloader.url = url;
      if (url == null) {
         SvgLogger.error(AssetDownloader.TAG, "cannot download from null url");
         throw new NullPointerException("Cannot download from null url");
      }
      downloader.download("ota-assets", url);
   }
}
