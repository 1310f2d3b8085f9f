/*
 * Builds a mailto intent to the support address, with the app name and version as the subject and
 * a body of two blank lines then the maker, model and Android release, and starts it.
 */
package app.feedback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.WindowUtils;
import uk.co.mxdata.munichmetro.R;

/**
 * Opens an email to the app's support, with the app's version and the device filled in.
 */
public final class SupportLauncher {

    public static void launch(FragmentActivity activity) {
        // ACTION_SENDTO with a mailto URI matches only email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.support_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " " + WindowUtils.getVersionName(activity));
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without a mail app, startActivity throws, and a short toast is shown instead of a
            // crash.
            Toast.makeText(activity, R.string.no_email_app, Toast.LENGTH_SHORT).show();
        }
    }
}
