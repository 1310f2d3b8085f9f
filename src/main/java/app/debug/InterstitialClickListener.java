package app.debug;

import android.view.View;

import com.melvovio.isubway.advertising.AdManager;

/**
 * Debug button that shows an interstitial ad, whose events the debug log gets.
 */
public final class InterstitialClickListener implements View.OnClickListener {
    public final DebugFragment owner;

    public InterstitialClickListener(DebugFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AdManager.showInterstitial(owner.getActivity(), new InterstitialListener(owner));
    }
}
