/*
 * Opens the support launcher for the owning debug fragment's activity on every click, and holds no
 * state of its own.
 */
package app.debug;

import android.view.View;

import app.feedback.SupportLauncher;

public final class FeedbackClickListener implements View.OnClickListener {
    public final DebugFragment owner;

    public FeedbackClickListener(DebugFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SupportLauncher.launch(owner.getActivity());
    }
}
