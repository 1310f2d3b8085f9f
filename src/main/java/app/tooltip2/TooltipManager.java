/*
 * Tracks tooltip views by their String tag and hides them with a shrinking fade. hide cancels the
 * shared timer, drops the view from viewsByTag and plays a durationMs alpha and scale animation.
 * Its end listener, FadeOutEndListener, sets the view to GONE and then runs
 * DismissAnimationListener. hide animates only visible views and returns whether it started an
 * animation.
 */
package app.tooltip2;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TooltipManager {

    public static final String TAG = TooltipManager.class.getSimpleName();

    public Map<String, View> viewsByTag = new HashMap<>();
    /**
     * One timer for the whole manager; any hide cancels it, even when the timer was meant for a
     * different view.
     */
    public CountDownTimer timer = null;
    public int durationMs = 400;
    @NonNull
    public TooltipAnimator animator = new DefaultTooltipAnimator();
    @Nullable
    public TooltipListener listener;

    public TooltipManager( @NonNull TooltipListener listener) {
        this.listener = listener;
    }

    public boolean hide(View view, boolean manual){

        if ( null != this.timer ) {
            this.timer.cancel();
        }

        boolean hidden = false;

        if (view != null && view.getVisibility() == View.VISIBLE) {
            String tag = (String)view.getTag();
            viewsByTag.remove(tag);
            DismissAnimationListener dismissListener = new DismissAnimationListener(this, view, manual);
            // The animator must be a DefaultTooltipAnimator, or this cast throws.
            DefaultTooltipAnimator defaultAnimator = (DefaultTooltipAnimator) animator;
            ObjectAnimator fadeOut = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F),
                    PropertyValuesHolder.ofFloat("scaleX", 1.0F, 0.0F),
                    PropertyValuesHolder.ofFloat("scaleY", 1.0F, 0.0F));
            // durationMs is read at each call, so a change affects only later hides.
            fadeOut.setDuration(durationMs);
            fadeOut.addListener(new FadeOutEndListener(defaultAnimator, view, dismissListener));
            fadeOut.setInterpolator(new AnticipateOvershootInterpolator());
            fadeOut.start();
            hidden = true;
        }

        return hidden;
    }

    public void hideAll(){
        if (!viewsByTag.isEmpty()) {
            // hide removes entries from the map, so the loop walks a copy to avoid a
            // ConcurrentModificationException.
            ArrayList<Map.Entry<String, View>> list = new ArrayList<>(viewsByTag.entrySet());
            for (Map.Entry<String, View> entry : list) {
                hide(entry.getValue(), false);
            }
        }
        // Also drops views that were not visible, which hide leaves in the map.
        viewsByTag.clear();
    }

    public interface TooltipListener {
    }
}
