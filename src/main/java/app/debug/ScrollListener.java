package app.debug;

import android.view.View;

/**
 * Shared singleton. Only vertical scroll changes hide the keyboard, and horizontal ones are
 * ignored.
 */
public final class ScrollListener implements View.OnScrollChangeListener {

    public static final ScrollListener INSTANCE = new ScrollListener();

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollY != oldScrollY) {
            ScrollHelper.hideKeyboard();
        }
    }
}
