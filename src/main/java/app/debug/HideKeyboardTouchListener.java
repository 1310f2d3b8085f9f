/*
 * Hides the soft keyboard whenever the About fragment's view is touched, using the scroll view's
 * window token.
 */
package app.debug;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class HideKeyboardTouchListener implements View.OnTouchListener {
   public final AboutFragment fragment;

   public HideKeyboardTouchListener(AboutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      ((InputMethodManager)this.fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.fragment.scrollView.getWindowToken(), 0);
      // Returning false leaves the touch unconsumed, so scrolling and clicks still happen.
      return false;
   }
}
