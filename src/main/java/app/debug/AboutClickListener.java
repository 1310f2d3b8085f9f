/*
 * Opens the About page in the in-app web view, with the about URL and title from string resources.
 */
package app.debug;

import android.view.View;

import uk.co.mxdata.munichmetro.R;

public final class AboutClickListener implements View.OnClickListener {

    public final AboutFragment aboutFragment;

    public AboutClickListener(AboutFragment aboutFragment) {
        this.aboutFragment = aboutFragment;
    }

    @Override
    public void onClick(View v) {
        // "About_About" becomes the web page's screen name, so its analytics events are named like
        // "About_About_Loaded".
        aboutFragment.openAboutUrl(aboutFragment.getString(R.string.about_url),
                aboutFragment.getString(R.string.about_us),
                "About_About");
    }
}
