package app.debug;

import android.view.View;

import app.signup.AuthManager;

public final class SignOutClickListener implements View.OnClickListener {
   public static final SignOutClickListener instance = new SignOutClickListener();

   @Override
   public final void onClick(View view) {
      // Stateless shared instance; each tap asks the auth manager to sign out.
      AuthManager.getInstance().signOut();
   }
}
