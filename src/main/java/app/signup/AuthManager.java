package app.signup;

import android.app.Activity;
import android.util.Patterns;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uk.co.mxdata.munichmetro.R;

/**
 * The app's account service over Firebase Authentication: sign-in by an emailed link and with
 * Facebook, Twitter or Google. The result listeners of each attempt tell the registered screens.
 */
public class AuthManager {
    public static final String TAG = AuthManager.class.getSimpleName();

    public static AuthManager instance;

    /** Screens that follow the account, held weakly so that a closed screen can go. */
    public final List<WeakReference<AuthStateListener>> listeners = new ArrayList<>();
    /** Set once a sign-in has made a new account. */
    public boolean newUser;

    public static AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public void signInWithFacebook(Activity activity) {
        FirebaseAuth.getInstance().startActivityForSignInWithProvider(activity, "facebook.com")
                .addOnCompleteListener(new FacebookSignInCompleteListener(this));
    }

    /** Twitter signs in first at the provider, then with its credential in Firebase. */
    public void signInWithTwitter(Activity activity) {
        FirebaseAuth.getInstance().startActivityForSignInWithProvider(activity, "twitter.com")
                .addOnSuccessListener(new TwitterLoginSuccessListener(this))
                .addOnFailureListener(new TwitterLoginFailureListener(this));
    }

    public void firebaseAuthWithTwitter(AuthResult result) {
        FirebaseAuth.getInstance().signInWithCredential(result.getCredential())
                .addOnCompleteListener(new TwitterSignInCompleteListener(this));
    }

    public void signInWithGoogle(Activity activity) {
        FirebaseAuth.getInstance().startActivityForSignInWithProvider(activity, "google.com")
                .addOnCompleteListener(new GoogleSignInCompleteListener(this));
    }

    /**
     * Sends a sign-in link to the address, which is kept to complete the sign-in and to send the
     * link again. The app has no passwords: the password is always empty.
     */
    public void signInWithEmail(Activity activity, String email, String password, AuthCallback callback) {
        activity.getSharedPreferences("Account", 0).edit().putString("Email", email).apply();
        FirebaseAuth.getInstance().sendSignInLinkToEmail(email, activity.getString(R.string.email_link_url))
                .addOnSuccessListener(new EmailLinkSentListener(callback))
                .addOnFailureListener(new EmailLinkFailureListener(callback));
    }

    /** Sign-up: the name is kept too, for the new account made when the link is opened. */
    public void sendSignInEmail(Activity activity, String email, String name, AuthCallback callback) {
        activity.getSharedPreferences("Account", 0).edit().putString("Name", name).apply();
        signInWithEmail(activity, email, "", callback);
    }

    /** Completes the sign-in when the app is opened by the emailed link; other data is ignored. */
    public void signInWithEmailLink(Activity activity, String link) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.isSignInWithEmailLink(link)) {
            String email = activity.getSharedPreferences("Account", 0).getString("Email", "");
            auth.signInWithEmailLink(email, link).addOnCompleteListener(new EmailLinkCompleteListener(this, activity, auth));
        }
    }

    /** Signs out; the screens then show the signed-out state. */
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
        for (WeakReference<AuthStateListener> reference : listeners) {
            if (reference.get() != null) {
                reference.get().onSignInComplete(false);
            }
        }
    }

    public interface AuthStateListener {
        void onSignInComplete(boolean signedIn);

        void onSignInFailed(Provider provider);
    }

    /** How sending a sign-in link ended. */
    public interface AuthCallback {
        void onEmailSent();

        void onEmailFailed();

        default void onFailure() {
            onEmailFailed();
        }
    }

    public enum Provider {EMAIL, TWITTER, FACEBOOK, GOOGLE}
}
