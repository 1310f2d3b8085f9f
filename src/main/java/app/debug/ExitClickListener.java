/*
 * Closes the in-app web page when the toolbar's back navigation is pressed, and logs an exit
 * event.
 */
package app.debug;

import android.view.View;

import com.melvovio.analytics.AnalyticsManager;

public final class ExitClickListener implements View.OnClickListener {

    public final WebPageFragment webFragment;

    public ExitClickListener(WebPageFragment webFragment) {
        this.webFragment = webFragment;
    }

    @Override
    public void onClick(View v) {
        webFragment.hideWebPage();

        // The event name is the current screen name plus "_Exit", for example "About_About_Exit".
        AnalyticsManager.getInstance().logEventToFirebase(webFragment.viewModel.screenName().getValue() +
                "_Exit");

    }
}
