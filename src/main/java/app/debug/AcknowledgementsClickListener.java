package app.debug;

import android.view.View;

import uk.co.mxdata.munichmetro.R;

/**
 * Opens the acknowledgements page (the software and data the app uses), tagged
 * "About_Acknowledgements" for analytics.
 */
public final class AcknowledgementsClickListener implements View.OnClickListener {
    public final AboutFragment fragment;

    public AcknowledgementsClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.openAboutUrl(fragment.getString(R.string.acknowledgements_url), fragment.getString(R.string.acknowledgements), "About_Acknowledgements");
    }
}
