package com.google.firebase.auth;

/**
 * Stand-in for a Firebase Authentication credential (see FirebaseAuth): it names the account a
 * provider sign-in reached.
 */
public class AuthCredential {
    public final String uid;

    public AuthCredential(String uid) {
        this.uid = uid;
    }
}
