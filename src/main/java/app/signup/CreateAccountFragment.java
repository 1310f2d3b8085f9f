package app.signup;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melvovio.analytics.AnalyticsManager;
import com.melvovio.isubway.user.UserTermsActivity;

import uk.co.mxdata.munichmetro.R;

/**
 * First sign-up screen. It holds a Next button, a sign-in link, three social sign-in buttons and a
 * footer with tappable terms and privacy links.
 */
public class CreateAccountFragment extends Fragment {
    public static final String TAG = CreateAccountFragment.class.getSimpleName();
    /**
     * Must be set before the fragment is shown, because the sign-in link does nothing while it is
     * null.
     */
    public SignInListener navigator;
    public Button nextButton;

    /**
     * Shared by TermsSpan and PrivacySpan. The event is logged first, then the title goes in the
     * "name" extra and the address in "url".
     */
    public static void openTermsActivity(CreateAccountFragment createAccountFragment, String url, String name, String eventName) {
        AnalyticsManager.getInstance().logEventToFirebase(eventName);
        Intent intent = new Intent(createAccountFragment.getActivity(), UserTermsActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("url", url);
        createAccountFragment.startActivity(intent);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.create_account_fragment, viewGroup, false);
        this.nextButton = (Button) inflate.findViewById(R.id.next_button);
        this.nextButton.setBackgroundResource(R.drawable.button_rounded_corners);
        this.nextButton.setOnClickListener(new CreateAccountNextListener(this, inflate));
        Button button = (Button) inflate.findViewById(R.id.sign_in_button);
        // Paint flag bit 8 underlines the text, so the button reads as a link.
        button.setPaintFlags(button.getPaintFlags() | 8);
        button.setOnClickListener(new SignInClickListener(this));
        inflate.findViewById(R.id.facebook_sign_in).setOnClickListener(new FacebookSignUpListener(this));
        inflate.findViewById(R.id.twitter_sign_in).setOnClickListener(new TwitterSignUpListener(this));
        inflate.findViewById(R.id.google_sign_in).setOnClickListener(new GoogleSignUpListener(this));
        TextView textView = (TextView) inflate.findViewById(R.id.read_terms_textview);
        String termsLabel = getString(R.string.terms_conditions);
        String privacyLabel = getString(R.string.privacy_policy);
        // The footer is formatted from both labels, so each label is then located in it by plain
        // text search.
        String termsText = getString(R.string.user_sign_in_terms, new Object[]{termsLabel, privacyLabel});
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a tapped link from flashing a coloured background.
        textView.setHighlightColor(0);
        // Each label must occur in termsText, or indexOf returns -1 and setSpan throws. Example:
        // "Terms" found at 10 gives the range 10 to 15.
        int indexOf = termsText.indexOf(termsLabel);
        int length = termsLabel.length() + indexOf;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(termsText);
        // Flag 33 makes the span exclusive at both ends, so text inserted at its edges is not
        // styled.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent, null)), indexOf, length, 33);
        spannableStringBuilder.setSpan(new TermsSpan(this), indexOf, length, 33);
        // Only the first occurrence of each label becomes a link.
        indexOf = termsText.indexOf(privacyLabel);
        length = privacyLabel.length() + indexOf;
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent, null)), indexOf, length, 33);
        spannableStringBuilder.setSpan(new PrivacySpan(this), indexOf, length, 33);
        textView.setText(spannableStringBuilder);
        AnalyticsManager.getInstance().logEventToFirebase("User_Account_SignUpEmailScreen");
        return inflate;
    }
}
