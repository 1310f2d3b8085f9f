/*
 * Runnable posted by EmailVerifyFragment.showErrorShake that starts the shake animation on the
 * review step's next button; exceptions are printed, not thrown.
 */
package app.signup;

import android.view.animation.Animation;

public final class VerifyShakeRunnable implements Runnable {
    public final EmailVerifyFragment fragment;
    public final Animation animation;

    public VerifyShakeRunnable(EmailVerifyFragment emailVerifyFragment, Animation animation) {
        this.fragment = emailVerifyFragment;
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
