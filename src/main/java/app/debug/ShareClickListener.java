package app.debug;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melvovio.analytics.AnalyticsManager;

import uk.co.mxdata.munichmetro.R;

/**
 * Shares the app from the About screen: it sends plain text made of the share message formatted
 * with the app name, plus a store link built from the package name, then logs an analytics event.
 */
public final class ShareClickListener implements View.OnClickListener {
   public final AboutFragment fragment;

   public ShareClickListener(AboutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      Context activity = this.fragment.getActivity();
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_SEND);
      intent.putExtra(Intent.EXTRA_TEXT,
            activity.getString(R.string.app_share_text, activity.getString(io.presage.R.string.app_name))
            + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
      intent.setType("text/plain");
      // The intent is started directly, without a chooser.
      activity.startActivity(intent);
      AnalyticsManager.getInstance().logEventToFirebase("About_Main_Share");
   }
}
