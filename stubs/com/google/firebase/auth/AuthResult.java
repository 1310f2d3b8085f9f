package com.google.firebase.auth;

/**
 * Stand-in for a Firebase Authentication sign-in result (see FirebaseAuth).
 */
public class AuthResult {
    public final FirebaseUser user;
    public final AdditionalUserInfo additionalUserInfo;
    public final AuthCredential credential;

    /**
     * The library's AuthResult is an interface; this stub builds one directly.
     */
    public AuthResult(FirebaseUser user, AdditionalUserInfo additionalUserInfo, AuthCredential credential) {
        this.user = user;
        this.additionalUserInfo = additionalUserInfo;
        this.credential = credential;
    }

    public FirebaseUser getUser() {
        return user;
    }

    public AdditionalUserInfo getAdditionalUserInfo() {
        return additionalUserInfo;
    }

    public AuthCredential getCredential() {
        return credential;
    }
}
