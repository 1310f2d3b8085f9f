package app.signup;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import uk.co.mxdata.munichmetro.R;

/**
 * Next on the first sign-up step. A valid email is saved and the name step opens; otherwise a
 * toast shows and Next shakes.
 */
public final class CreateAccountNextListener implements View.OnClickListener {
    public final CreateAccountFragment fragment;
    public final View rootView;

    public CreateAccountNextListener(CreateAccountFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public final void onClick(View view) {
        String email = ((EditText) rootView.findViewById(R.id.email_text)).getText().toString();
        if (!AuthManager.isValidEmail(email)) {
            Toast.makeText(fragment.getActivity(), R.string.invalid_email, Toast.LENGTH_SHORT).show();
            Animation shake = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.shake_x);
            // The shake starts after the platform's short animation time, as on the other steps.
            shake.setStartOffset(fragment.getResources().getInteger(android.R.integer.config_shortAnimTime));
            fragment.nextButton.startAnimation(shake);
            return;
        }
        fragment.getActivity().getSharedPreferences("Account", 0).edit().putString("Email", email).apply();
        EmailNameFragment emailNameFragment = new EmailNameFragment();
        emailNameFragment.navigator = fragment.navigator;
        ((AboutContentHolder) fragment.navigator).showFragment(emailNameFragment, EmailNameFragment.TAG, true);
    }
}
