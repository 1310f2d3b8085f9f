/*
 * A tap passes the terms URL, the terms title and an analytics tag to the fragment's openAboutUrl,
 * which does the opening.
 */
package app.debug;

import android.view.View;

import uk.co.mxdata.munichmetro.R;

/**
 * Opens the terms and conditions page, tagged "About_Terms" for analytics.
 */
public final class TermsClickListener implements View.OnClickListener {
    public final AboutFragment fragment;

    public TermsClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The strings are read at tap time from the attached fragment.
        fragment.openAboutUrl(fragment.getString(R.string.terms_url), fragment.getString(R.string.terms_and_conditions), "About_Terms");
    }
}
