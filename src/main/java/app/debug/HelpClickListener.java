/*
 * Starts a help thread for the About fragment's activity, with a callback bound to that activity,
 * then logs an analytics event.
 */
package app.debug;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.melvovio.analytics.AnalyticsManager;

import app.HelpCallback;
import app.help.HelpThread;

public final class HelpClickListener implements View.OnClickListener {
   public final AboutFragment fragment;

   public HelpClickListener(AboutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      FragmentActivity activity = this.fragment.getActivity();
      // A detached fragment has no activity; then no thread starts, but the event is still logged.
      if (activity != null) {
         HelpCallback callback = new HelpCallback(activity);
         new HelpThread(activity, callback).start();
      }
      AnalyticsManager.getInstance().logEventToFirebase("About_Main_Help");
   }
}
