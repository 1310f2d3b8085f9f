package app.signup;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import uk.co.mxdata.munichmetro.R;

/**
 * Result of the sign-in link sent from the sign-in screen: once it is sent, the keyboard closes
 * and the check-email screen opens in sign-in mode.
 */
public class EmailSignInCallback implements AuthManager.AuthCallback {
    public final SignInFragment fragment;
    public final View clickedView;

    public EmailSignInCallback(SignInFragment fragment, View clickedView) {
        this.fragment = fragment;
        this.clickedView = clickedView;
    }

    @Override
    public void onEmailSent() {
        if (fragment.getActivity() == null) {
            return;
        }
        ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(clickedView.getWindowToken(), 0);
        ResendEmailFragment resendEmailFragment = new ResendEmailFragment();
        resendEmailFragment.navigator = fragment.listener;
        ((AboutContentHolder) fragment.listener).showFragment(resendEmailFragment, ResendEmailFragment.TAG, true);
    }

    @Override
    public void onEmailFailed() {
        Toast.makeText(fragment.getActivity(), R.string.email_not_sent, Toast.LENGTH_SHORT).show();
    }
}
