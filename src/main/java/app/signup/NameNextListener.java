/*
 * Handles the next button on the name step. An empty name shows a toast and shakes the button
 * through NameShakeRunnable. Otherwise the name is saved under Name in the Account preferences,
 * the keyboard is hidden and EmailVerifyFragment is shown with the same navigator.
 * EmailVerifyFragment later fills its name field from that saved value.
 */
package app.signup;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.melvovio.analytics.AnalyticsManager;

import uk.co.mxdata.munichmetro.R;

public final class NameNextListener implements View.OnClickListener {
    public final EmailNameFragment fragment;
    /**
     * Root of the fragment's layout, used to find the name field at tap time.
     */
    public final View rootView;

    public NameNextListener(EmailNameFragment emailNameFragment, View view) {
        this.fragment = emailNameFragment;
        this.rootView = view;
    }

    @Override
    public final void onClick(View view) {
        EmailNameFragment emailNameFragment = this.fragment;
        AnalyticsManager.getInstance().logEventToFirebase("User_SignUp_NameSubmitButton");
        EditText editText = rootView.findViewById(R.id.whats_your_name_text);
        // Only an exactly empty string is rejected; a name made only of spaces passes.
        if (editText.getText().toString().isEmpty()) {
            try {
                Toast.makeText(emailNameFragment.getActivity(), R.string.no_name, Toast.LENGTH_SHORT).show();
                Animation loadAnimation = AnimationUtils.loadAnimation(emailNameFragment.getActivity(), R.anim.shake_x);
                // The delay is the platform short animation time. Exceptions are printed, so a
                // detached fragment does not crash the tap.
                emailNameFragment.nextButton.postDelayed(new NameShakeRunnable(emailNameFragment, loadAnimation), emailNameFragment.getResources().getInteger(android.R.integer.config_shortAnimTime));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Saving and hiding the keyboard need a host activity; without one the name is not
            // saved, but the navigation below still runs.
            if (emailNameFragment.getActivity() != null) {
                Context context = emailNameFragment.getActivity();
                String name = editText.getText().toString();
                SharedPreferences.Editor editor = context.getSharedPreferences("Account", 0).edit();
                editor.putString("Name", name);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the next screen can read the name straight away.
                editor.apply();
                ((InputMethodManager) emailNameFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            SignInListener signInListener = emailNameFragment.navigator;
            EmailVerifyFragment emailVerifyFragment = new EmailVerifyFragment();
            // The navigator is passed along unchanged; the cast below requires it to also be an
            // AboutContentHolder.
            emailVerifyFragment.navigator = signInListener;
            ((AboutContentHolder) signInListener).showFragment(emailVerifyFragment, EmailVerifyFragment.TAG, true);
        }
    }
}
