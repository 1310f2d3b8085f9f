package app.geomap;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import uk.co.mxdata.munichmetro.R;

/**
 * Shares the app: its name and its store page, through the system's share sheet.
 */
public final class ShareHelper {

    public static void share(FragmentActivity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                activity.getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
