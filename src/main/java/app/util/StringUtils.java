package app.util;

import app.logging.Logger;
import app.viewmodel.AppViewModel;

/**
 * Small string and log helpers shared by the map code.
 */
public final class StringUtils {

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder(String start) {
        return builderOf(start);
    }

    /** Appends a number and a closing text, and returns the whole string. */
    public static String appendAndBuild(StringBuilder builder, int value, String end) {
        return builder.append(value).append(end).toString();
    }

    public static StringBuilder concatBuilder(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /** True when the named panel is the one the app shows now. */
    public static boolean isActiveFragment(AppViewModel appViewModel, String name) {
        return name.equals(appViewModel.getActiveFragment().getValue());
    }

    public static void logWithInt(String start, int value, String end, String tag) {
        Logger.debug(tag, start + value + end);
    }

    public static void logWithString(String start, String value, String end, String tag) {
        Logger.debug(tag, start + value + end);
    }
}
