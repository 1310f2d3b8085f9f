/*
 * Shows the review step where the user confirms the name and email saved earlier. onCreateView
 * fills both fields from the Account preferences and gives them click listeners that only log
 * analytics. It then hands both fields to VerifySubmitListener, which checks and saves them and
 * sends the sign-in email. showErrorShake is the shared error path: a toast, then a delayed shake
 * of nextButton through VerifyShakeRunnable.
 */
package app.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melvovio.analytics.AnalyticsManager;

import uk.co.mxdata.munichmetro.R;

public class EmailVerifyFragment extends Fragment {
    public static final String TAG = EmailVerifyFragment.class.getSimpleName();
    public SignInListener navigator;
    public Button nextButton;

    /**
     * Any failure here, such as a detached fragment, is printed and swallowed, so showing an error
     * never crashes the screen.
     */
    public final void showErrorShake(int messageId) {
        try {
            Toast.makeText(getActivity(), messageId, Toast.LENGTH_SHORT).show();
            Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake_x);
            // The shake starts after the platform's short animation time rather than at once.
            this.nextButton.postDelayed(new VerifyShakeRunnable(this, loadAnimation), getResources().getInteger(android.R.integer.config_shortAnimTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.verify_email_fragment, viewGroup, false);
        EditText nameText = view.findViewById(R.id.name_text);
        EditText emailText = view.findViewById(R.id.email_text);
        // Filling the fields needs a host activity; with none they stay empty. Missing keys read
        // as empty strings.
        if (getActivity() != null) {
            nameText.setText(getActivity().getSharedPreferences("Account", 0).getString("Name", ""));
            emailText.setText(getActivity().getSharedPreferences("Account", 0).getString("Email", ""));
        }
        emailText.setOnClickListener(EmailEditListener.INSTANCE);
        nameText.setOnClickListener(NameEditListener.INSTANCE);
        this.nextButton = view.findViewById(R.id.next_button);
        this.nextButton.setBackgroundResource(R.drawable.button_rounded_corners);
        // The listener gets the field views themselves, so it reads their current text at tap
        // time.
        this.nextButton.setOnClickListener(new VerifySubmitListener(this, emailText, nameText));
        AnalyticsManager.getInstance().logEventToFirebase("User_Account_SignUpCheckScreen");
        return view;
    }
}
