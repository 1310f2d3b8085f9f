/*
 * Counts long presses on the About share button; from the third press on it shows a toast, and
 * once the rate counter has also reached three it vibrates and reveals the secret menu button.
 */
package app.debug;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

public final class ShareLongClickListener implements View.OnLongClickListener {
   public final AboutFragment fragment;

   public ShareLongClickListener(AboutFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onLongClick(View view) {
      AboutFragment fragment = this.fragment;
      ++fragment.shareLongPresses;
      if(fragment.shareLongPresses >= 3) {
         Toast.makeText(fragment.getActivity(), "share done", Toast.LENGTH_SHORT).show();
         if(fragment.rateLongPresses >= 3) {
            // VibrationEffect exists only from API 26, so older devices just get the button; the
            // pulse lasts 400 ms at amplitude 10.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               ((Vibrator)fragment.getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(400L, 10));
            }

            fragment.secretMenuFab.setVisibility(View.VISIBLE);
         }
      }

      return true;
   }
}
