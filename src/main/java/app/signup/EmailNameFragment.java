/*
 * Shows the name step of email sign-up. The next button's NameNextListener checks the name, stores
 * it and opens the email check screen. That listener reads nextButton to shake it on error and
 * passes navigator on, so the creator must set navigator first.
 */
package app.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melvovio.analytics.AnalyticsManager;

import uk.co.mxdata.munichmetro.R;

public class EmailNameFragment extends Fragment {
    public static final String TAG = EmailNameFragment.class.getSimpleName();
    /**
     * Set by whoever creates this fragment; NameNextListener casts it to AboutContentHolder to
     * move on.
     */
    public SignInListener navigator;
    public Button nextButton;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.email_name_fragment, viewGroup, false);
        this.nextButton = view.findViewById(R.id.next_button);
        this.nextButton.setBackgroundResource(R.drawable.button_rounded_corners);
        this.nextButton.setOnClickListener(new NameNextListener(this, view));
        AnalyticsManager.getInstance().logEventToFirebase("User_Account_SignUpNameScreen");
        return view;
    }
}
