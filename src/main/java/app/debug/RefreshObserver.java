/*
 * Observer that ignores the emitted value and re-adjusts the About fragment's layout margins on
 * every change.
 */
package app.debug;

import androidx.lifecycle.Observer;

public final class RefreshObserver implements Observer {
   public final AboutFragment target;

   public RefreshObserver(AboutFragment target) {
      this.target = target;
   }

   @Override
   public final void onChanged(Object value) {
      this.target.adjustLayoutMargins();
   }
}
