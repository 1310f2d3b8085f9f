package app;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Window and layout helpers.
 */
public final class WindowUtils {

    /** True when the device language is written right to left. */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
