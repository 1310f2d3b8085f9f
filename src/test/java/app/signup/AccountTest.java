/*
 * Walks the account area inside the About drawer through signing out, signing in, creating an
 * account, emailed links, social providers and legal links. Setup turns the developer flag on and
 * nulls the auth manager, auth and billing singletons, so each test starts signed out with nothing
 * bought. Helpers find the screen in the sign-in slot, click and idle, read text and logged
 * events, fetch the link last mailed to an address, and open a link as a fresh launch. Screens
 * change through the About fragment's child fragment manager, so popping its back stack returns to
 * earlier screens.
 */
package app.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.Purchase;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.melvovio.analytics.AnalyticsManager;
import com.melvovio.isubway.app.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.FeatureFlags;
import app.HomeScreen;
import app.debug.AboutFragment;
import app.subscription.BillingManager;
import uk.co.mxdata.munichmetro.R;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Built fresh in setup; one test replaces about with the drawer of the activity opened from a
     * link.
     */
    HomeScreen home;
    AboutFragment about;

    @Before
    public void openAccountArea() {
        // The flag is set before HomeScreen is built because the area reads it when it first
        // draws. One test flips it and calls updateUserView to redraw.
        FeatureFlags.proDevMode = true;
        AuthManager.instance = null;
        FirebaseAuth.instance = null;
        BillingManager.instance = null;
        home = new HomeScreen();
        about = home.about();
    }

    /**
     * The fragment in the sign-in slot; this is how each test tells which screen is showing.
     */
    Fragment shown() {
        return about.getChildFragmentManager().findFragmentById(R.id.user_sign_in_layout);
    }

    View view(int id) {
        return about.getView().findViewById(id);
    }

    void click(int id) {
        view(id).performClick();
        // Idling runs queued work, so the fragment changes and toasts the click triggers have
        // already happened.
        HomeScreen.idle();
    }

    /** Clicks a button whose check fails: true when it then shakes (seen between frames). */
    boolean shakes(int id) {
        // The animation is checked right after the click and then after each single looper task,
        // up to 50. A full idle might run the shake to its end before it could be seen.
        view(id).performClick();
        boolean shaking = view(id).getAnimation() != null;
        for (int i = 0; i < 50 && !shaking; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            shaking = view(id).getAnimation() != null;
        }
        HomeScreen.idle();
        return shaking;
    }

    void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    boolean logged(String event) {
        return AnalyticsManager.getInstance().events.contains(event);
    }

    String mail(String address) {
        // The mailbox holds the link most recently sent to the address; a resend replaces it.
        return FirebaseAuth.getInstance().e_4.mailbox.get(address);
    }

    /** The user opens the emailed link: the app starts on it, and its About drawer is returned. */
    AboutFragment openLink(String link) {
        // The link arrives as an ACTION_VIEW intent to a new home activity, as when a user opens
        // it from mail. The drawer is then found by its about tag.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        HomeScreen.idle();
        return (AboutFragment) activity.getSupportFragmentManager().findFragmentByTag("about");
    }

    /**
     * Reads a string from the Account preferences, or null when absent.
     */
    String account(String key) {
        return home.activity.getSharedPreferences("Account", 0).getString(key, null);
    }

    void tapLink(int index) {
        // The footer's clickable spans come back in text order; indexes 0 and 1 are the terms and
        // privacy links in the expectations below.
        TextView footer = (TextView) view(R.id.read_terms_textview);
        ((Spanned) footer.getText()).getSpans(0, footer.length(), ClickableSpan.class)[index].onClick(footer);
    }

    @Test
    public void theAreaShowsSignedOutDisabledOrSignedInWithGreetingAndVipChip() throws Exception {
        // Signed out: the logged-out screen, a plain greeting, no VIP chip, and the disabled
        // notice hidden.
        assertTrue(shown() instanceof LoggedOutFragment);
        assertEquals("Hello!", text(R.id.hello_user_text));
        assertEquals(View.GONE, view(R.id.vip_state_chip).getVisibility());
        assertEquals(View.GONE, view(R.id.user_sign_in_disabled_layout).getVisibility());

        // With the flag off, a redraw shows the disabled notice and hides the sign-in slot.
        FeatureFlags.proDevMode = false;
        about.contentHolder.updateUserView();
        assertEquals(View.VISIBLE, view(R.id.user_sign_in_disabled_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.user_sign_in_layout).getVisibility());

        FeatureFlags.proDevMode = true;
        // A purchase plus a current user with a display name makes the redraw show the logged-in
        // screen, a greeting with the name, and the VIP chip.
        BillingManager.getInstance().purchases.add(new Purchase("{\"productId\":\"standard_annually\"}", ""));
        FirebaseAuth.getInstance().f = new FirebaseUser(FirebaseAuth.getInstance().a_4, "ann@mail.example", "Ann");
        about.contentHolder.updateUserView();
        HomeScreen.idle();
        assertTrue(shown() instanceof LoggedInFragment);
        assertEquals("Hello, Ann", text(R.id.hello_user_text));
        assertEquals("Ann", text(R.id.user_name));
        assertEquals(View.VISIBLE, view(R.id.vip_state_chip).getVisibility());

        // Signing out returns the slot to the logged-out screen and the plain greeting.
        click(R.id.sign_out_button);
        assertTrue(shown() instanceof LoggedOutFragment);
        assertEquals("Hello!", text(R.id.hello_user_text));
    }

    @Test
    public void signInAndCreateAccountButtonsAndLinksOpenEachOthersScreens() {
        // The sign-in and create-account screens link to each other, and each move pushes a new
        // back-stack entry.
        click(R.id.button_sign_in);
        assertTrue(shown() instanceof SignInFragment);
        assertTrue(logged("User_Account_SignInButton") && logged("User_Account_SignInEmailScreen"));
        click(R.id.sign_up_button);
        assertTrue(shown() instanceof CreateAccountFragment);
        click(R.id.sign_in_button);
        assertTrue(shown() instanceof SignInFragment);
        assertTrue(logged("User_SignUp_SignInButton"));

        // Three pops undo the three pushes and bring back the logged-out screen.
        about.getChildFragmentManager().popBackStackImmediate();
        about.getChildFragmentManager().popBackStackImmediate();
        about.getChildFragmentManager().popBackStackImmediate();
        assertTrue(shown() instanceof LoggedOutFragment);
        click(R.id.button_create_account);
        assertTrue(shown() instanceof CreateAccountFragment);
        assertTrue(logged("User_Account_SignUpEmailScreen"));
    }

    @Test
    public void signUpChecksEachStepAndTheEmailedLinkSignsInTheNewUserByName() {
        click(R.id.button_create_account);
        type(R.id.email_text, "ann@mail");
        // The incomplete address fails the check: the button shakes, a toast explains, and the
        // screen stays.
        assertTrue(shakes(R.id.next_button));
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof CreateAccountFragment);
        type(R.id.email_text, "ann@mail.example");
        // A valid address is saved under Email in the Account preferences before the name step
        // appears.
        click(R.id.next_button);
        assertEquals("ann@mail.example", account("Email"));

        assertTrue(shown() instanceof EmailNameFragment);
        // An empty name shakes the button and keeps the name step.
        assertTrue(shakes(R.id.next_button));
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof EmailNameFragment);
        type(R.id.whats_your_name_text, "Ann");
        click(R.id.next_button);

        // The verify step shows both values entered so far. Next sends the link and shows the
        // resend screen with the verify header.
        assertTrue(shown() instanceof EmailVerifyFragment);
        assertEquals("Ann", text(R.id.name_text));
        assertEquals("ann@mail.example", text(R.id.email_text));
        click(R.id.next_button);
        assertTrue(shown() instanceof ResendEmailFragment);
        assertEquals("Verify your email: we sent you a link", text(R.id.check_email_header));

        // Opening the mailed link on a fresh launch signs the new user in under the name given at
        // sign-up.
        about = openLink(mail("ann@mail.example"));
        assertTrue(shown() instanceof LoggedInFragment);
        assertEquals("Hello, Ann", text(R.id.hello_user_text));
        assertEquals("Ann", text(R.id.user_name));
        List<Bundle> params = AnalyticsManager.getInstance().eventParams;
        // Event names and their parameter bundles are read as parallel lists, so the last index of
        // the name finds its bundle, here with success and new_user set.
        Bundle deepLink = params.get(AnalyticsManager.getInstance().events.lastIndexOf("User_signIn_EmailDeepLink"));
        assertTrue(deepLink.getBoolean("success") && deepLink.getBoolean("new_user"));
    }

    @Test
    public void theVerifyStepChecksTheEmailFirstAndKeepsItWhenTheNameIsMissing() {
        click(R.id.button_create_account);
        type(R.id.email_text, "ann@mail.example");
        click(R.id.next_button);
        type(R.id.whats_your_name_text, "Ann");
        click(R.id.next_button);
        // Both fields are made invalid at once, and the email is checked first, so its toast
        // shows. Once the email is fixed, the name error shows. The new address is already saved
        // by then, and the verify screen stays.
        type(R.id.email_text, "ann");
        type(R.id.name_text, "");
        click(R.id.next_button);
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        type(R.id.email_text, "bob@mail.example");
        click(R.id.next_button);
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        assertEquals("bob@mail.example", account("Email"));
        assertTrue(shown() instanceof EmailVerifyFragment);
    }

    @Test
    public void signInByEmailLinkChecksTheAddressThenTheLinkSignsIn() {
        click(R.id.button_sign_in);
        // Sign-in checks the address the same way before any link is sent.
        type(R.id.email_text, "bob");
        assertTrue(shakes(R.id.sign_in_button));
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        type(R.id.email_text, "bob@mail.example");
        // A valid address sends a link and shows the resend screen with the check-email header.
        click(R.id.sign_in_button);
        assertTrue(shown() instanceof ResendEmailFragment);
        assertEquals("Check your email: we sent you a link", text(R.id.check_email_header));
        assertTrue(logged("User_Account_SignInResendScreen"));

        openLink(mail("bob@mail.example"));
        assertTrue(shown() instanceof LoggedInFragment);
        // The signed-in user's uid is the address that received the link.
        assertEquals("bob@mail.example", FirebaseAuth.getInstance().getCurrentUser().uid);
    }

    @Test
    public void resendSendsANewLinkToTheSavedAddressTheOldOneFailsAndStartOverReturns() {
        click(R.id.button_sign_in);
        type(R.id.email_text, "bob@mail.example");
        click(R.id.sign_in_button);
        String first = mail("bob@mail.example");
        // Resending mails a new link to the address saved earlier, replacing the first one.
        click(R.id.email_send_again_button);
        assertTrue(logged("User_SignIn_ResendEmailButton"));
        assertNotEquals(first, mail("bob@mail.example"));

        // The superseded link fails: a sign-in failed toast appears, the resend screen stays, and
        // the deep-link event reports no success.
        openLink(first);
        assertEquals("Sign-in failed", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof ResendEmailFragment);
        assertFalse(AnalyticsManager.getInstance().eventParams.get(AnalyticsManager.getInstance().events.lastIndexOf("User_signIn_EmailDeepLink")).getBoolean("success"));

        // Start over returns to the logged-out screen.
        click(R.id.start_over_button);
        assertTrue(shown() instanceof LoggedOutFragment);
        assertTrue(logged("User_SignIn_StartOverButton"));
    }

    /** Answers the provider's dialog: OK with the name, or Cancel for none. */
    void answer(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        // A null name presses Cancel, and any other name presses OK. The text is set first in
        // either case.
        dialog.getButton(name == null ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE).performClick();
        HomeScreen.idle();
    }

    @Test
    public void socialButtonsSignInUnderTheNameGivenAtTheProviderOrReportTheFailure() {
        click(R.id.button_sign_in);
        // Cancelling the provider's dialog fails the sign-in and keeps the sign-in screen.
        click(R.id.facebook_sign_in);
        assertTrue(logged("User_SignIn_FacebookButton"));
        answer(null);
        assertEquals("Sign-in failed", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof SignInFragment);

        click(R.id.twitter_sign_in);
        // A provider answer with a name signs in under that name.
        answer("Tom");
        assertTrue(shown() instanceof LoggedInFragment);
        assertEquals("Tom", text(R.id.user_name));
        click(R.id.sign_out_button);

        click(R.id.button_create_account);
        // From create account, the same kind of provider button logs under the sign-up event name.
        click(R.id.google_sign_in);
        answer("Gil");
        assertTrue(logged("User_SignUp_GoogleButton"));
        assertEquals("Gil", text(R.id.user_name));
    }

    @Test
    public void termsAndPrivacyLinksOpenTheTermsPage() {
        click(R.id.button_create_account);
        // Each footer has two links, tapped first on create account and then on sign in, giving
        // four activity starts.
        tapLink(0);
        tapLink(1);
        click(R.id.sign_in_button);
        tapLink(0);
        tapLink(1);
        String[][] expected = {{"Terms and Conditions", "https://metro.example/terms", "User_SignUp_TermsButton"},
                {"Privacy Policy", "https://metro.example/privacy", "User_SignUp_PrivacyButton"},
                {"Terms and Conditions", "https://metro.example/terms", "User_SignIn_TermsButton"},
                {"Privacy Policy", "https://metro.example/privacy", "User_SignIn_PrivacyButton"}};
        // Each call hands back the most recent started intent, so the expectations are walked
        // backwards.
        for (int i = expected.length - 1; i >= 0; i--) {
            String[] page = expected[i];
            Intent intent = shadowOf(home.activity).getNextStartedActivity();
            // Each intent targets the terms activity and carries the page title and address as the
            // name and url extras.
            assertEquals("com.melvovio.isubway.user.UserTermsActivity", intent.getComponent().getClassName());
            assertEquals(page[0], intent.getStringExtra("name"));
            assertEquals(page[1], intent.getStringExtra("url"));
            assertTrue(logged(page[2]));
        }
    }
}
