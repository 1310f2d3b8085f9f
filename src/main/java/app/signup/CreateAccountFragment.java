/*
 * Builds the email sign-up start screen: a next button, a sign-in link, three social sign-up
 * buttons and a terms sentence with two tappable labels. Each control gets its own listener object
 * that holds this fragment, and those listeners read its navigator and nextButton fields, so the
 * creator must set navigator before any tap. The terms and privacy spans both call the static
 * openTermsActivity, which logs an analytics event and then starts the terms viewer with the
 * chosen address and title. Building the view also logs the screen event.
 */
package app.signup;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

public class CreateAccountFragment extends Fragment {
    public static final String TAG = CreateAccountFragment.class.getSimpleName();
    /**
     * Navigation callback for this flow; listeners copy it into each fragment they create so the
     * next screen can keep navigating.
     */
    public SignInListener navigator;
    public Button nextButton;

    /**
     * Static so both span classes can reuse it. It logs eventName first, then starts
     * UserTermsActivity with the page title under the extra name and the address under the extra
     * url.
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
        View view = layoutInflater.inflate(R.layout.create_account_fragment, viewGroup, false);
        this.nextButton = view.findViewById(R.id.next_button);
        this.nextButton.setBackgroundResource(R.drawable.button_rounded_corners);
        // The listener keeps the root view so it can look up the form fields when the button is
        // tapped.
        this.nextButton.setOnClickListener(new CreateAccountNextListener(this, view));
        Button button = view.findViewById(R.id.sign_in_button);
        // Underlined, so the button reads as a link.
        button.setPaintFlags(button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        button.setOnClickListener(new SignInClickListener(this));
        view.findViewById(R.id.facebook_sign_in).setOnClickListener(new FacebookSignUpListener(this));
        view.findViewById(R.id.twitter_sign_in).setOnClickListener(new TwitterSignUpListener(this));
        view.findViewById(R.id.google_sign_in).setOnClickListener(new GoogleSignUpListener(this));
        TextView textView = view.findViewById(R.id.read_terms_textview);
        String termsLabel = getString(R.string.terms_conditions);
        String privacyLabel = getString(R.string.privacy_policy);
        String termsText = getString(R.string.user_sign_in_terms, termsLabel, privacyLabel);
        // Without LinkMovementMethod the ClickableSpans set below would not receive taps; the
        // transparent highlight keeps a coloured box from showing on tap.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
        // The span range comes from where the formatted label lands, end exclusive: for example,
        // the label "Terms" found at index 15 gives the range 15 to 20.
        int start = termsText.indexOf(termsLabel);
        int end = termsLabel.length() + start;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(termsText);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent, null)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour span and the click span share one range, so the coloured text is exactly the
        // tappable text.
        spannableStringBuilder.setSpan(new TermsSpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // indexOf finds the first occurrence, so if the label text also appears earlier in the
        // sentence, the span lands there.
        start = termsText.indexOf(privacyLabel);
        end = privacyLabel.length() + start;
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent, null)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new PrivacySpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);
        AnalyticsManager.getInstance().logEventToFirebase("User_Account_SignUpEmailScreen");
        return view;
    }
}
