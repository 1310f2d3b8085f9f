package app.tooltip2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * When fading out, it sets the view visibility to GONE and encapsulates an internal listener
 * which may contain actions to execute when the fade out finishes.
 *
 */
public class FadeOutEndListener extends AnimatorListenerAdapter {
    public final View view;
    public final AnimatorListenerAdapter listener;

    /**
     * The animator argument is not stored. The inner listener may be null.
     */
    public FadeOutEndListener(DefaultTooltipAnimator defaultTooltipAnimator, View view,
                       AnimatorListenerAdapter listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        // GONE is set before the inner listener runs, so that listener already sees the view
        // removed from layout.
        view.setVisibility(View.GONE);

        if ( listener != null ) {
            listener.onAnimationEnd(animation);
        }
    }
}
