package app.transit.main.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.messaging.FirebaseMessaging;

import java.text.DateFormat;
import java.util.Date;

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

    /** The device's token from the push service, registered with its time when it is new. */
    public String getToken(Context context) {
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        SharedPreferences preferences = context.getSharedPreferences(PREFS, 0);
        if (!token.equals(preferences.getString("push_token", null))) {
            preferences.edit().putString("push_token", token)
                    .putString("last_register", DateFormat.getDateTimeInstance().format(new Date())).apply();
        }
        return token;
    }
}
