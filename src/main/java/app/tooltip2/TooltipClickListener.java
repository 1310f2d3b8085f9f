package app.tooltip2;

import android.view.View;

/**
 * Generic listener to use with the Tooltips. Just pass a reference to the Manager when creating
 * an instance.
 *
 */
public final class TooltipClickListener implements View.OnClickListener {
    public final TooltipManager tooltipManager;

    public TooltipClickListener(TooltipManager tooltipManager) {
        this.tooltipManager = tooltipManager;
    }

    @Override
    public final void onClick(View view) {
        // A click counts as a manual dismissal, which is what logs the ManuallySkipped analytics
        // event.
        tooltipManager.hide(view, true);
    }
}
