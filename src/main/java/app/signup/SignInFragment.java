/*
 * Builds the sign-in screen. It inflates the layout, wires the email submit, Facebook, Twitter,
 * Google and sign-up buttons to their listeners, and turns the terms and privacy names inside one
 * formatted sentence into colored, clickable spans. The sign-in button is kept in a field because
 * the submit listener and the shake runnable reach it after the view is built. A static helper
 * logs an event and opens the terms activity with name and url extras.
 */
package app.signup;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melvovio.analytics.AnalyticsManager;
import com.melvovio.isubway.user.UserTermsActivity;

import uk.co.mxdata.munichmetro.R;

public class SignInFragment extends Fragment {

    public static final String TAG = SignInFragment.class.getSimpleName();

    /**
     * Assigned by whoever creates the fragment, as the sign-in button listener does; nothing in
     * this class reads it.
     */
    public SignInListener listener;

    /**
     * Null until onCreateView runs; it is read later by the email submit listener and the shake
     * runnable.
     */
    public Button signInButton;

    /**
     * The fragment must be attached, since startActivity throws otherwise. The given event is
     * logged before the activity starts.
     */
    public static void openTerms(SignInFragment owner, String url, String name, String event) {
        AnalyticsManager.getInstance().logEventToFirebase(event);
        Intent intent = new Intent(owner.getActivity(), UserTermsActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("url", url);
        owner.startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sign_in_fragment, container, false);

        signInButton = view.findViewById(R.id.sign_in_button);
        signInButton.setBackgroundResource(R.drawable.button_rounded_corners);
        // The listener gets the inflated root view so it can find the email field at click time.
        signInButton.setOnClickListener(new EmailSubmitListener(this, view));

        ImageButton facebookButton = view.findViewById(R.id.facebook_sign_in);

        facebookButton.setOnClickListener(new FacebookSignInListener(this));

        ImageButton twitterButton = view.findViewById(R.id.twitter_sign_in);

        twitterButton.setOnClickListener(new TwitterSignInListener(this));

        ImageButton googleButton = view.findViewById(R.id.google_sign_in);

        googleButton.setOnClickListener(new GoogleSignInListener(this));

        Button signupButton = view.findViewById(R.id.sign_up_button);
        // OR-ing the flag adds an underline while keeping every existing paint flag.
        signupButton.setPaintFlags(signupButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        signupButton.setOnClickListener(new SignUpClickListener(this));

        Resources res = getResources();

        TextView termsText = view.findViewById(R.id.read_terms_textview);

        String termsStr = getString(R.string.terms_conditions);
        String privacyStr = getString(R.string.privacy_policy);
        // The two names are inserted into a template, so both normally appear in the full sentence
        // for the indexOf calls below.
        String fullStr = getString(R.string.user_sign_in_terms, termsStr, privacyStr);

        // LinkMovementMethod makes the click spans respond to taps, and the transparent highlight
        // hides the pressed-selection color.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        termsText.setHighlightColor(Color.TRANSPARENT);

        // indexOf takes the first occurrence. For By signing in you accept Terms and Privacy,
        // Terms starts at 25, so its spans cover 25 to 30. A missing name gives -1, and setSpan
        // throws on a negative start.
        int start = fullStr.indexOf(termsStr);

        SpannableStringBuilder termsSpanBuilder = new SpannableStringBuilder(fullStr);
        // Each name gets two spans over the same range, an accent color span and a click span.
        // Exclusive-exclusive keeps text inserted at either edge outside both spans.
        termsSpanBuilder.setSpan(new ForegroundColorSpan(res.getColor(R.color.colorAccent, null)), start, start + termsStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsSpanBuilder.setSpan(new TermsClickListener(this), start, termsStr.length() + start, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = fullStr.indexOf(privacyStr);
        termsSpanBuilder.setSpan(new ForegroundColorSpan(res.getColor(R.color.colorAccent, null)), start, start + privacyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsSpanBuilder.setSpan(new PrivacyClickListener(this), start, privacyStr.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsText.setText(termsSpanBuilder);

        // Logged every time the view is created, including when the fragment's view is recreated.
        AnalyticsManager.getInstance().logEventToFirebase("User_Account_SignInEmailScreen");

        return view;
    }

}
