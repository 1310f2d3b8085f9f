package com.melvovio.isubway.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.FeatureFlags;
import app.HomeScreen;
import app.debug.AboutFragment;
import app.debug.DebugScreen;
import app.OnboardingScreen;
import uk.co.mxdata.munichmetro.R;

/**
 * Runs the app: not part of the test run (surefire's default patterns leave this name out).
 * mvn test -Dtest=AppPreview starts HomeActivity under Robolectric, prints the visible views with
 * their ids and texts, and saves target/screenshots/NAME.png. -Dscreen=NAME first opens another
 * screen the way a user does: map (the default), geo, about, account, signup, search, search_tip, debug,
 * shortcuts, onboarding, paywall, trial or plans.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-xhdpi")
public class AppPreview {

    @Test
    public void preview() throws IOException {
        HomeScreen home = new HomeScreen();
        String screen = System.getProperty("screen", "map");
        Window window = home.activity.getWindow();
        switch (screen) {
            case "map":
                break;
            case "geo":
                home.geo();
                break;
            case "shortcuts":
                home.shortcuts();
                break;
            case "about":
                home.about();
                break;
            case "search":
                home.activity.searchCard.performClick();
                break;
            case "account":
            case "signup":
                // The About drawer's account area, with sign-in on as the debug screen sets it
                FeatureFlags.proDevMode = true;
                AboutFragment about = home.about();
                if (screen.equals("signup")) {
                    about.getView().findViewById(R.id.button_create_account).performClick();
                }
                break;
            case "search_tip":
                // the map-tap tip, shown on the first map view, tapped away
                ViewGroup tips = home.activity.findViewById(R.id.home_root);
                tips.getChildAt(tips.getChildCount() - 1).performClick();
                break;
            case "debug":
                // the debug screen, with location allowed, opened as the About drawer's hidden button does
                DebugScreen.open(home.activity, true);
                break;
            case "onboarding":
            case "paywall":
            case "trial":
            case "plans":
                window = onboarding(home, screen);
                break;
            default:
                throw new IllegalArgumentException("no screen " + screen);
        }
        HomeScreen.idle();
        View root = window.getDecorView();
        dump(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        int[] result = {-1};
        PixelCopy.request(window, bitmap, copied -> result[0] = copied, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        File out = new File("target/screenshots/" + screen + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /** The onboarding the first run opens, clicked through to the named page or purchase dialog. */
    private static Window onboarding(HomeScreen home, String screen) {
        OnboardingScreen onboarding = new OnboardingScreen(home);
        if (screen.equals("onboarding")) {
            return onboarding.activity.getWindow();
        }
        onboarding.skip();
        if (screen.equals("paywall")) {
            return onboarding.activity.getWindow();
        }
        onboarding.click(screen.equals("trial") ? R.id.paywall_main_button : R.id.privacy_option);
        return onboarding.dialog().requireDialog().getWindow();
    }

    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
