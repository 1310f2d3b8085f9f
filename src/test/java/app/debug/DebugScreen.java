package app.debug;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.ProductTable;
import com.melvovio.isubway.app.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import app.FeatureFlags;
import app.HomeScreen;
import app.config.EnvironmentConfig;
import app.deeplink.DeepLinkRouter;
import app.logging.Logger;
import app.maps.data.SvgLogger;
import app.maps.data.UpdateManager;
import app.transit.config.AppPreferences;

/**
 * The home screen with the debug screen opened over it as the About drawer's hidden button opens
 * it, with location allowed or not. Finds the menu's rows by their text.
 */
public class DebugScreen extends HomeScreen {
    public final DebugFragment fragment;

    /** Resets the statics the debug screen changes, then starts the app: call before new DebugScreen. */
    public static void reset() {
        FeatureFlags.proDevMode = false;
        EnvironmentConfig.environment = EnvironmentConfig.Environment.PRD;
        Logger.errors.clear();
        Logger.enabled = Logger.verbose = AppPreferences.logging = e.i.b.c.a.logging = false;
        SvgLogger.jsLogs.clear();
        UpdateManager.instance = null;
        DeepLinkRouter.instance = null;
        ProductTable.purchases.clear();
    }

    public DebugScreen(boolean location) {
        fragment = open(activity, location);
    }

    /** Opens the debug screen over the home screen as DebugPanelClickListener does. */
    public static DebugFragment open(HomeActivity activity, boolean location) {
        if (location) {
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        }
        DebugPanelClickListener.instance.onClick(null);
        idle();
        return (DebugFragment) activity.getSupportFragmentManager().findFragmentByTag("debug");
    }

    /** The rows, buttons and fields of the menu, in order. */
    public List<View> rows() {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < fragment.container.getChildCount(); i++) {
            rows.add(fragment.container.getChildAt(i));
        }
        return rows;
    }

    /** Every text of the menu, a line each. */
    public String text() {
        StringBuilder text = new StringBuilder();
        for (View row : rows()) {
            if (row instanceof TextView) {
                text.append(((TextView) row).getText()).append('\n');
            }
        }
        return text.toString();
    }

    /** The first button with the text after the row with the text after, "" for any. */
    public Button button(String text, String after) {
        boolean found = after.isEmpty();
        for (View row : rows()) {
            found |= row instanceof TextView && ((TextView) row).getText().toString().equals(after);
            if (found && row instanceof Button && ((Button) row).getText().toString().equals(text)) {
                return (Button) row;
            }
        }
        return null;
    }

    public void click(String text) {
        button(text, "").performClick();
        idle();
    }

    /** Taps the Show/Hide button of the section. */
    public void toggle(String section) {
        Button show = button("Show", section);
        Button hide = button("Hide", section);
        (hide != null && (show == null || rows().indexOf(hide) < rows().indexOf(show)) ? hide : show).performClick();
        idle();
    }

    public void type(String hint, String text) {
        for (View row : rows()) {
            if (row instanceof EditText && hint.contentEquals(((EditText) row).getHint())) {
                ((EditText) row).setText(text);
            }
        }
    }
}
