package app.debug;

import android.view.View;

import com.melvovio.analytics.AnalyticsManager;

/**
 * Sends the analytics event whose name was typed into the debug screen.
 */
public final class AnalyticsSendClickListener implements View.OnClickListener {
    public final DebugFragment owner;

    public AnalyticsSendClickListener(DebugFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsManager.getInstance().logEventToFirebase(owner.analyticsEvent);
    }
}
