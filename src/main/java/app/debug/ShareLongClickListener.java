package app.debug;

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
      // Reveals the secret menu after three long presses here and three on rate, in either order;
      // each press past the third shows the toast again.
      ++fragment.pendingTopMargin;
      if(fragment.pendingTopMargin >= 3) {
         Toast.makeText(fragment.getActivity(), "share done", 0).show();
         if(fragment.unusedOffset >= 3) {
            // VibrationEffect needs API 26; older devices reveal the menu without vibrating.
            if(Build.VERSION.SDK_INT >= 26) {
               ((Vibrator)fragment.getActivity().getSystemService("vibrator")).vibrate(VibrationEffect.createOneShot(400L, 10));
            }

            fragment.secretMenuFab.setVisibility(0);
         }
      }

      return true;
   }
}
