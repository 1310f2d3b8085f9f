package com.google.firebase.messaging;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging, the push service, which needs Google's servers: there are
 * none here. It issues this installation's push token, made on the first request and then kept in
 * its own preferences, as the service keeps one token per installation. No message is ever pushed.
 */
public class FirebaseMessaging {
    public final SharedPreferences preferences;

    FirebaseMessaging(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The service of the default FirebaseApp, which the app initialises at its start. */
    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext().getSharedPreferences("push_service", 0));
    }

    /** The installation's token, finished at once. */
    public Task<String> getToken() {
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }
}
