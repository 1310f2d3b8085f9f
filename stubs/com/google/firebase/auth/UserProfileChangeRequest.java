package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's profile change (see FirebaseAuth): a new display name.
 * The app gives no photo, and clears nothing.
 */
public class UserProfileChangeRequest {
    public final String displayName;

    public UserProfileChangeRequest(String displayName, String photoUri, boolean displayNameCleared, boolean photoUriCleared) {
        this.displayName = displayName;
    }
}
