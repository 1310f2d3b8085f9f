package com.melvovio.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

/**
 * Stand-in for the maker's analytics library, which no registry serves. It keeps every event it is
 * given, in order, and logs it; nothing is sent anywhere.
 */
public class AnalyticsManager {
    public static final String TAG = AnalyticsManager.class.getSimpleName();

    public static AnalyticsManager instance;

    /** Event names in the order they were logged, and their parameters at the same index. */
    public final ArrayList<String> events = new ArrayList<>();
    public final ArrayList<Bundle> eventParams = new ArrayList<>();
    /** Debug mode: events go to the log at info level, as a debug view shows them. */
    public boolean debug;

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void logEventToFirebase(String event) {
        logEventToFirebase(event, new Bundle());
    }

    /** An event with one text parameter. */
    public void logEventToFirebase(String event, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        logEventToFirebase(event, params);
    }

    public void logEventToFirebase(String event, Bundle params) {
        events.add(event);
        eventParams.add(params);
        Log.println(debug ? Log.INFO : Log.DEBUG, TAG, event + " " + params);
    }

    /** Whether the user lets the app collect analytics; in until the user opts out. */
    public boolean isAnalyticsOptedIn(Context context) {
        return context.getSharedPreferences(TAG, 0).getBoolean("opted_in", true);
    }

    public void setAnalyticsOptedIn(Context context, boolean optedIn) {
        context.getSharedPreferences(TAG, 0).edit().putBoolean("opted_in", optedIn).apply();
    }

    public void enableDebug() {
        debug = true;
    }
}
