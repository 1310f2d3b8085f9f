package app.debug;

import android.view.View;

import app.signup.AuthManager;

public final class SyncClickListener implements View.OnClickListener {
   public static final SyncClickListener instance = new SyncClickListener();

   @Override
   public final void onClick(View view) {
      // Stateless shared instance; each tap asks the auth manager to sync.
      AuthManager.getInstance().sync();
   }
}
