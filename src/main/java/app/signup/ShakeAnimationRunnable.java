/*
 * Starts the given animation on the fragment's sign-in button when run, as posted by the email
 * submit handler. Any exception, such as a null button, is printed and swallowed.
 */
package app.signup;

import android.view.animation.Animation;

public final class ShakeAnimationRunnable implements Runnable {
    public final SignInFragment fragment;
    public final Animation animation;

    public ShakeAnimationRunnable(SignInFragment fragment, Animation animation) {
        this.fragment = fragment;
        this.animation = animation;
    }

    @Override
    public final void run() {
        try {
            fragment.signInButton.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
