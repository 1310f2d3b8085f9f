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
   public final EditText versionField;
   public final EditText assetField;
   public final EditText zipVersionField;

   public OtaUpdateClickListener(DebugFragment settings, EditText versionField, EditText assetField, EditText zipVersionField) {
      this.settings = settings;
      this.versionField = versionField;
      this.assetField = assetField;
      this.zipVersionField = zipVersionField;
   }

   @Override
   public final void onClick(View view) {
      DebugFragment settings = this.settings;
      EditText versionField = this.versionField;
      EditText assetField = this.assetField;
      EditText zipVersionField = this.zipVersionField;
      Objects.requireNonNull(settings);
      // Built from the three fields, e.g. version 12, asset maps and zip 3 give
      // ".../12/maps/12-v3.zip"; the version appears twice and nothing is validated. The host is
      // the ota_base_url setting (remote config), https://assets.example/ by default.
      String url = AppPreferences.getInstance().getString("ota_base_url") + versionField.getText()
            + "/" + assetField.getText() + "/" + versionField.getText() + "-v" + zipVersionField.getText() + ".zip";
      Logger.log(DebugFragment.TAG, "checking url " + url);
      UpdateManager updateManager = UpdateManager.getInstance();
      FragmentActivity activity = settings.getActivity();
      UpdateCallback callback = new UpdateCallback(settings);
      Objects.requireNonNull(updateManager);
      SvgLogger.log(UpdateManager.TAG, "checkForUpdate");
      AssetDownloader downloader = new AssetDownloader(activity);
      // Callback and url are set on the downloader before download starts, so the result reaches
      // the settings fragment.
      downloader.callback = callback;
      downloader.url = url;
      if (url == null) {
         SvgLogger.error(AssetDownloader.TAG, "cannot download from null url");
         throw new NullPointerException("Cannot download from null url");
      }
      // Downloads into the "ota-assets" target; progress and result go through OtaUpdateCallback.
      downloader.download("ota-assets", url);
   }
}
