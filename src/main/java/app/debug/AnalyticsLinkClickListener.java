package app.debug;

import android.view.View;

import uk.co.mxdata.munichmetro.R;

/**
 * Opens the page that tells what the analytics opt-in collects, tagged "About_Analytics" for
 * analytics.
 */
public final class AnalyticsLinkClickListener implements View.OnClickListener {
    public final AboutFragment fragment;

    public AnalyticsLinkClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openAboutUrl(fragment.getString(R.string.analytics_url), fragment.getString(R.string.analytics_info), "About_Analytics");
    }
}
