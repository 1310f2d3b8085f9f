package com.google.firebase.auth.internal;

import com.google.firebase.auth.AdditionalUserInfo;

/**
 * Stand-in for Firebase Authentication's extra sign-in facts under their obfuscated name (see
 * FirebaseAuth): c is true when the sign-in made a new account.
 */
public class zzp implements AdditionalUserInfo {
    public final boolean c;

    public zzp(boolean isNewUser) {
        this.c = isNewUser;
    }
}
