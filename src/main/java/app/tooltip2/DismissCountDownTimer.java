package app.tooltip2;

import android.os.CountDownTimer;
import android.view.View;

/**
 * A simple CountDownTimer used to hide a view after the countdown finishes.
 *
 */
public class DismissCountDownTimer extends CountDownTimer {
    /**
     * Auto-dismiss timer. It hides with manual false, so no skip analytics are logged.
     */
    public final TooltipManager manager;
    public final View view;

    public DismissCountDownTimer(TooltipManager manager, long millisInFuture, long countDownInterval, View view) {
        super(millisInFuture, countDownInterval);
        this.manager = manager;
        this.view = view;
    }

    /**
     * Nothing happens per tick. Only the final finish matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        /* Intentionally blank, not needed */
    }

    @Override
    public void onFinish() {
        // Any exception from hide is printed and swallowed, so a late finish cannot crash the app.
        try {
            manager.hide(view, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
