package com.google.firebase.auth.internal;

import android.util.Patterns;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for the Firebase Authentication service behind FirebaseAuth (its obfuscated e_4):
 * accounts in memory on this machine. An email account is made when a sign-in link sent to the
 * address is opened; a provider account is made the first time a name signs in at that provider.
 */
public class AccountStore {
    public static final String SIGN_IN_MODE = "mode=signIn";

    /** Accounts by uid: the email address, or the provider id and the name there. */
    public final HashMap<String, FirebaseUser> accounts = new HashMap<>();
    /** This machine's mailbox: the last sign-in link sent to each address. */
    public final HashMap<String, String> mailbox = new HashMap<>();

    public void sendLink(String email, String url) throws FirebaseException {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            throw new FirebaseException("The email address is badly formatted.");
        }
        mailbox.put(email, url + "?" + SIGN_IN_MODE + "&oobCode=" + UUID.randomUUID());
    }

    /** Only the last link sent to the address signs in, and only once. */
    public AuthResult openLink(FirebaseApp app, String email, String link) throws FirebaseException {
        if (link == null || !link.equals(mailbox.get(email))) {
            throw new FirebaseException("The sign-in link is invalid or has expired.");
        }
        mailbox.remove(email);
        return signIn(app, email, null);
    }

    /** The user's account at the provider under the name given there; a first time makes it. */
    public AuthResult signInWithProvider(FirebaseApp app, String providerId, String name) throws FirebaseException {
        if (name.isEmpty()) {
            throw new FirebaseException("No " + providerId + " account given.");
        }
        return signIn(app, providerId + "/" + name, name);
    }

    public AuthResult signInWithCredential(FirebaseApp app, AuthCredential credential) throws FirebaseException {
        if (!accounts.containsKey(credential.uid)) {
            throw new FirebaseException("The credential names no account.");
        }
        return signIn(app, credential.uid, null);
    }

    private AuthResult signIn(FirebaseApp app, String uid, String name) {
        boolean isNew = !accounts.containsKey(uid);
        if (isNew) {
            accounts.put(uid, new FirebaseUser(app, uid, name));
        }
        return new AuthResult(accounts.get(uid), new zzp(isNew), new AuthCredential(uid));
    }

    /** Profile update (obfuscated name): the account takes the new name, and the callback gets it. */
    public void zzO(FirebaseApp app, FirebaseUser user, UserProfileChangeRequest request, e.i.d.l.a0 callback) {
        FirebaseUser updated = new FirebaseUser(app, user.uid, request.displayName);
        accounts.put(user.uid, updated);
        callback.a(updated);
    }
}
