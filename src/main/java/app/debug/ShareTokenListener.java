/*
 * Shares a received deep-link token as plain text through the system chooser.
 */
package app.debug;

import android.content.Intent;

import app.deeplink.DeepLinkBuilder;

public final class ShareTokenListener implements DeepLinkBuilder.TokenCallback {
    public final DebugFragment settingsFragment;

    public ShareTokenListener(DebugFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onTokenReceived(String token) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Token");
        // The shared text has the form "Token = <token>", with the subject "Token".
        intent.putExtra(Intent.EXTRA_TEXT, "Token = " + token);
        // Launched from the fragment, which therefore has to be attached when the token arrives.
        settingsFragment.startActivity(Intent.createChooser(intent, "Share With"));
    }
}
