package app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import uk.co.mxdata.munichmetro.R;

/**
 * Opens the e-mail to the app's support once HelpThread has gathered the device's details, which
 * the mail carries under the space left for the user's message.
 */
public final class HelpCallback implements Runnable {
    public final FragmentActivity activity;
    /** The app, map and device details, set by HelpThread. */
    public String deviceInfo;

    public HelpCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.support_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.help_subject, activity.getString(R.string.app_name)));
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + deviceInfo);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.no_email_app, Toast.LENGTH_SHORT).show();
        }
    }
}
