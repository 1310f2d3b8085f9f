/*
 * A countdown that, when it ends, shows tip 5 with the step-thru exit text only if anchorView is
 * still visible: in landscape it anchors on stepView with mode 3, otherwise on anchorView with
 * mode 4, passing 10 as the dismiss seconds. onTick does nothing.
 */
package app.tooltip;

import android.os.CountDownTimer;
import android.view.View;

import app.WindowUtils;
import app.logging.Logger;

import uk.co.mxdata.munichmetro.R;

public class TooltipStepTimer extends CountDownTimer {

    public final View anchorView;
    public final TooltipManager manager;
    public final View stepView;

    public TooltipStepTimer(TooltipManager manager, long millisInFuture, long countDownInterval, View anchorView, View stepView) {
        super(millisInFuture, countDownInterval);
        this.manager = manager;
        this.anchorView = anchorView;
        this.stepView = stepView;
    }

    @Override
    public void onFinish() {
        try {
            Logger.debug(TooltipManager.logTag, "CountDownTimer finish");

            if(anchorView.getVisibility() == View.VISIBLE) {
                View target = WindowUtils.isLandscape() ? stepView : anchorView;
                Logger.debug(TooltipManager.logTag, "showStepThruTooltip");
                manager.showTooltip(5, target, R.string.tooltip_step_thru_exit, WindowUtils.isLandscape() ? 3 : 4, 10);
            }
            else {
                Logger.error(TooltipManager.logTag, "cancelled step through because not visible");
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
