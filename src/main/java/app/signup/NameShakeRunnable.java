/*
 * Runnable posted by NameNextListener that starts the shake animation on the name step's next
 * button; exceptions are printed, not thrown.
 */
package app.signup;

import android.view.animation.Animation;

public final class NameShakeRunnable implements Runnable {
    public final EmailNameFragment fragment;
    public final Animation animation;

    public NameShakeRunnable(EmailNameFragment emailNameFragment, Animation animation) {
        this.fragment = emailNameFragment;
        this.animation = animation;
    }

    @Override
    public final void run() {
        try {
            this.fragment.nextButton.startAnimation(this.animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
