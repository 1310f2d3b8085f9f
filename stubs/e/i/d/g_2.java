package e.i.d;

/**
 * Stand-in for the Firebase app data-collection setting the code reads under its obfuscated name:
 * j() is the default that applies when performance collection has no override.
 */
public class g_2 {
    public static g_2 instance;

    public boolean dataCollectionEnabled = true;

    public static g_2 c() {
        if (instance == null) {
            instance = new g_2();
        }
        return instance;
    }

    public boolean j() {
        return dataCollectionEnabled;
    }
}
