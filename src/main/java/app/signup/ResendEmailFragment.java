/*
 * Shows the check-your-email screen after a sign-in email is sent, with a resend link and a
 * start-over link. isSignUp chooses the header text and the screen event here, and both listeners
 * read it again for their own events. It must therefore be set before the view is created, as
 * VerifySubmitListener does. StartOverListener reads navigator to go back.
 */
package app.signup;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melvovio.analytics.AnalyticsManager;

import uk.co.mxdata.munichmetro.R;

public class ResendEmailFragment extends Fragment {
    public static final String TAG = ResendEmailFragment.class.getSimpleName();
    public SignInListener navigator;
    /**
     * False means the sign-in flow; true selects sign-up wording and sign-up events.
     */
    public boolean isSignUp = false;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.resend_email_fragment, viewGroup, false);
        TextView textView = view.findViewById(R.id.check_email_header);
        // The flag is read only when the view is built, so changing it later does not update the
        // header.
        if (this.isSignUp) {
            textView.setText(R.string.verify_your_email);
        } else {
            textView.setText(R.string.check_your_email);
        }
        Button sendAgainButton = view.findViewById(R.id.email_send_again_button);
        // Both buttons are underlined so they look like links.
        sendAgainButton.setPaintFlags(sendAgainButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        sendAgainButton.setOnClickListener(new ResendEmailListener(this));
        Button startOverButton = view.findViewById(R.id.start_over_button);
        startOverButton.setPaintFlags(startOverButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        startOverButton.setOnClickListener(new StartOverListener(this));
        if (this.isSignUp) {
            AnalyticsManager.getInstance().logEventToFirebase("User_Account_SignUpResendScreen");
        } else {
            AnalyticsManager.getInstance().logEventToFirebase("User_Account_SignInResendScreen");
        }
        return view;
    }
}
