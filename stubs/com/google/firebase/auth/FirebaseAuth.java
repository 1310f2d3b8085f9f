package com.google.firebase.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.internal.AccountStore;

import java.util.concurrent.Callable;

/**
 * Stand-in for Firebase Authentication, a sign-in service that is not rebuilt: the accounts live in
 * memory on this machine (AccountStore, the obfuscated e_4), nothing leaves it, and every call
 * answers with a finished task, a result or a failure, whose listeners the tasks library runs on
 * the main thread as it does for the service. Social providers sign in through the same store,
 * once the user has given a name in the provider's dialog.
 */
public class FirebaseAuth {
    public static FirebaseAuth instance;

    public final FirebaseApp a_4;
    public final AccountStore e_4 = new AccountStore();
    /** The signed-in user, or null. */
    public FirebaseUser f;

    public FirebaseAuth(FirebaseApp app) {
        this.a_4 = app;
    }

    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    /** The app has one FirebaseApp, so one FirebaseAuth serves it. */
    public static FirebaseAuth getInstance(FirebaseApp app) {
        if (instance == null) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return f;
    }

    public void signOut() {
        f = null;
    }

    /** Sends a sign-in link for the page at url to the address. */
    public Task<Void> sendSignInLinkToEmail(String email, String url) {
        try {
            e_4.sendLink(email, url);
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public boolean isSignInWithEmailLink(String link) {
        return link != null && link.contains(AccountStore.SIGN_IN_MODE);
    }

    public Task<AuthResult> signInWithEmailLink(String email, String link) {
        return signIn(() -> e_4.openLink(a_4, email, link));
    }

    /**
     * Signs in with the account the user holds at the provider ("facebook.com", ...), whose name a
     * plain dialog asks for as the provider's page would; Cancel leaves no name.
     */
    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, String providerId) {
        TaskCompletionSource<String> name = new TaskCompletionSource<>();
        EditText field = new EditText(activity);
        field.setHint("Name");
        new AlertDialog.Builder(activity).setTitle(providerId).setView(field)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> name.trySetResult(field.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> name.trySetResult(""))
                .show();
        return name.getTask().continueWithTask(task -> signIn(() -> e_4.signInWithProvider(a_4, providerId, task.getResult())));
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return signIn(() -> e_4.signInWithCredential(a_4, credential));
    }

    /** A sign-in that succeeds makes its user the current one. */
    private Task<AuthResult> signIn(Callable<AuthResult> attempt) {
        try {
            AuthResult result = attempt.call();
            f = result.getUser();
            return Tasks.forResult(result);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
