package app.transit.main.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import java.text.DateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * The device's push registration, kept in the "firebasecounters" preferences: its token, when it
 * registered, and the notification test mode that the debug screen switches.
 */
public class PushManager {
    public static final String PREFS = "firebasecounters";

    public static PushManager instance;

    public static PushManager get() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    /** "t" while notification test mode is on, else "f". */
    public String getTestMode(FragmentActivity activity) {
        return activity.getSharedPreferences(PREFS, 0).getString("notification_test_enabled", "f");
    }

    /** When the device registered for notifications, "never" before. */
    public String getLastRegister(FragmentActivity activity) {
        return activity.getSharedPreferences(PREFS, 0).getString("last_register", "never");
    }

    /** The device's token: made and registered on first use, then kept. */
    public String getToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, 0);
        String token = preferences.getString("push_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("push_token", token)
                    .putString("last_register", DateFormat.getDateTimeInstance().format(new Date())).apply();
        }
        return token;
    }
}
