package com.google.firebase.auth;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for a Firebase Authentication user (see FirebaseAuth): an account of AccountStore.
 * K() is the obfuscated getter of the user's FirebaseApp.
 */
public class FirebaseUser {
    public final FirebaseApp app;
    /** The account's key in AccountStore. */
    public final String uid;
    public final String displayName;

    public FirebaseUser(FirebaseApp app, String uid, String displayName) {
        this.app = app;
        this.uid = uid;
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public FirebaseApp K() {
        return app;
    }
}
