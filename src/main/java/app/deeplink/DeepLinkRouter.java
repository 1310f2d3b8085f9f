package app.deeplink;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.melvovio.isubway.app.HomeActivity;

import app.logging.Logger;
import uk.co.mxdata.munichmetro.R;

/**
 * Shows the app's notifications: a popup as a dialog over the app, the others in the status bar,
 * where a tap opens the app with the notification's link, which the app then follows.
 */
public class DeepLinkRouter {
    public static final String TAG = DeepLinkRouter.class.getSimpleName();
    public static final String CHANNEL = "notifications";

    public static DeepLinkRouter instance;

    /** Notification test mode: the notifications say they are tests (see TestModeCallback). */
    public boolean testMode;
    /** Each notification shown is logged ("Enable Notification Logs"). */
    public boolean logging;
    /** Notifications shown so far; each one's id. */
    public int count;

    public static DeepLinkRouter getInstance() {
        if (instance == null) {
            instance = new DeepLinkRouter();
        }
        return instance;
    }

    public void show(Context context, Intent notification) {
        String title = (testMode ? "[Test] " : "") + notification.getStringExtra(DeepLinkBuilder.EXTRA_TITLE);
        String text = notification.getStringExtra(DeepLinkBuilder.EXTRA_TEXT);
        if (logging) {
            Logger.info(TAG, "notification " + title + ": " + text);
        }
        if ("POPUP".equals(notification.getStringExtra(DeepLinkBuilder.EXTRA_TYPE)) && context instanceof Activity) {
            new AlertDialog.Builder(context).setTitle(title).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        count++;
        manager.notify(count, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, count, notification, PendingIntent.FLAG_IMMUTABLE))
                .build());
    }

    public void route(Context context, Intent notification) {
        show(context, notification);
    }

    /** The app opened by a notification's link follows it: the subscription link opens the plan choice, others nothing. */
    public void open(HomeActivity activity, String link) {
        if ((activity.getString(R.string.deep_link_scheme) + "://" + activity.getString(R.string.deep_link_host) + "/"
                + activity.getString(R.string.deep_link_subscription_segment)).equals(link)) {
            activity.navigator.showPaywall(null, activity.getSupportFragmentManager());
        }
    }

    /** Runs the work on the main thread. */
    public void execute(TestModeCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
