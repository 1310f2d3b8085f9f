package app.logging;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's log: every call goes to logcat under the caller's tag, debug lines only once verbose
 * logging is on (the debug screen's "Logcat On"). Errors are also kept, for the debug screen.
 */
public final class Logger {

    /** Debug lines go to logcat. */
    public static boolean verbose;
    /** Errors keep their exception's stack trace with them ("Exceptions To Crashlytics"). */
    public static boolean enabled;

    public static final List<String> errors = new ArrayList<>();

    public static void debug(String tag, String message) {
        if (verbose) {
            Log.d(tag, message);
        }
    }

    /** The same as debug, under the names older callers use. */
    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void w(String tag, String message) {
        warn(tag, message);
    }

    public static void error(String tag, String message) {
        error(tag, message, null);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
        errors.add("[" + tag + "] " + message + (enabled && error != null ? "\n" + Log.getStackTraceString(error) : ""));
    }

    /** The errors logged since the app started, oldest first. */
    public static List<String> getErrors() {
        return errors;
    }
}
