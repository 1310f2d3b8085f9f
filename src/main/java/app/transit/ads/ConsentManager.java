package app.transit.ads;

import androidx.fragment.app.FragmentActivity;

/**
 * The user's consent to personalised ads (GDPR), as the ads' consent form leaves it in the
 * "consent" preferences.
 */
public class ConsentManager {
    public static ConsentManager instance;

    public static ConsentManager get() {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    /** "unknown" until the user has answered. */
    public String getStatus(FragmentActivity activity) {
        return activity.getSharedPreferences("consent", 0).getString("status", "unknown");
    }
}
