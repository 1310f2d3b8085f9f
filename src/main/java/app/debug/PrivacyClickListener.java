/*
 * Opens the privacy policy through the About fragment, passing the privacy URL resource, the
 * privacy policy label and the analytics event name "About_Privacy".
 */
package app.debug;

import android.view.View;

import uk.co.mxdata.munichmetro.R;

public final class PrivacyClickListener implements View.OnClickListener {
   public final AboutFragment fragment;

   public PrivacyClickListener(AboutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.openAboutUrl(this.fragment.getString(R.string.privacy_url), this.fragment.getString(R.string.privacy_policy), "About_Privacy");
   }
}
