package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's extra sign-in facts (see FirebaseAuth); the code reads
 * them through internal.zzp.
 */
public interface AdditionalUserInfo {
}
