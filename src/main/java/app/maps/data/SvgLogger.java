/*
 * Static logging helpers that write to Logcat under an "SVGLib[tag]" label only when
 * Config.debugEnabled is set. error and logJs also append to in-memory lists, exposed by getLogs
 * and getJsLogs, whatever the flag.
 */
package app.maps.data;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class SvgLogger {

    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH);

    public static ArrayList<String> logs = new ArrayList<String>();
    public static ArrayList<String> jsLogs = new ArrayList<String>();

    public static void debug(String tag, String message) {
        if (Config.debugEnabled) {
            Log.d("SVGLib[" + tag + "]", message);
        }
    }

    public static void error(String tag, String message) {        
        // Recorded before the flag check, so errors stay in the list when Logcat output is off.
        logs.add("[" + tag + "] " + message);
        if (Config.debugEnabled) {
            Log.e("SVGLib[" + tag + "]", message);
        }
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static ArrayList<String> getLogs() {
        return logs;
    }

    public static void logJs(String message) {

        Calendar now = Calendar.getInstance();
        // Formats the current time as hours, minutes, seconds and milliseconds, e.g. 14:05:09.123.
        String time = timeFormat.format(now.getTime());

        jsLogs.add("[" + time + "] " + message);

        if (Config.debugEnabled) {
            Log.d("SVGLib JS[" + time + "]", message);
        }
    }

    public static ArrayList<String> getJsLogs() {
        return jsLogs;
    }
}
