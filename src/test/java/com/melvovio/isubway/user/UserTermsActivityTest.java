/*
 * Robolectric tests of the terms page activity. It is started with a name and a URL extra, shows
 * the name as the toolbar title and loads the URL in its web view, and pads the toolbar by the top
 * system inset. It finishes when the toolbar's back button is clicked, after the second of two
 * load errors reported through HomeScreen.failLoad (with a toast), or straight away when started
 * without extras.
 */
package com.melvovio.isubway.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Insets;
import android.view.WindowInsets;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import app.HomeScreen;
import uk.co.mxdata.munichmetro.R;

@RunWith(RobolectricTestRunner.class)
public class UserTermsActivityTest {

    /**
     * Builds the activity with the two extras it reads and runs it through setup, so each test
     * starts from a page titled Privacy Policy.
     */
    UserTermsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserTermsActivity.class);
        intent.putExtra("name", "Privacy Policy");
        intent.putExtra("url", "https://metro.example/privacy");
        return Robolectric.buildActivity(UserTermsActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePageUnderItsTitleWithTheToolbarClearOfTheStatusBarAndBackCloses() {
        UserTermsActivity activity = open();
        Toolbar toolbar = activity.findViewById(R.id.user_terms_toolbar);
        assertEquals("Privacy Policy", toolbar.getTitle().toString());
        WebView webView = activity.findViewById(R.id.user_terms_webview);
        assertEquals("https://metro.example/privacy", shadowOf(webView).getLastLoadedUrl());

        // A 63 px top system inset is sent to the toolbar alone; its top padding must take exactly
        // that value, which keeps the title below the status bar.
        toolbar.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 63, 0, 0)).build());
        assertEquals(63, toolbar.getPaddingTop());

        assertFalse(activity.isFinishing());
        // The toolbar's navigation button is one of its ImageButton children, so each such child
        // is clicked; together they must finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoadErrorShowsAToastAndCloses() {
        UserTermsActivity activity = open();
        WebView webView = activity.findViewById(R.id.user_terms_webview);
        // The two reports differ in error code and in the last argument; only the second is
        // expected to toast and close the page.
        HomeScreen.failLoad(webView, WebViewClient.ERROR_FILE_NOT_FOUND, false);
        assertFalse(activity.isFinishing());
        HomeScreen.failLoad(webView, WebViewClient.ERROR_HOST_LOOKUP, true);
        assertEquals("The page could not be loaded", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAPageItCloses() {
        // No extras at all: with no page to show, the activity must be finishing as soon as setup
        // returns.
        UserTermsActivity activity = Robolectric.buildActivity(UserTermsActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
