/*
 * Handles the About screen's back button. A click goes back through the app navigator, logs an
 * exit event, then hides the soft keyboard. It needs the fragment to be attached, because the
 * input method service comes from its activity.
 */
package app.debug;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melvovio.analytics.AnalyticsManager;

import app.navigation.MainNavigator;
import app.services.AppServices;

/**
 * Holds the fragment only to reach its activity when the click is handled.
 */
public final class AboutBackClickListener implements View.OnClickListener {

    public final AboutFragment fragment;

    public AboutBackClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        ((MainNavigator) AppServices.instance.navigator).goBack();

        // Analytics
        AnalyticsManager.getInstance().logEventToFirebase("About_Main_Exit", "interaction", "button");

        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the clicked view's window token, so the keyboard is dismissed for the window that
        // holds the button.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }
}
