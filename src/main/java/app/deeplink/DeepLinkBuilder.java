package app.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melvovio.isubway.app.HomeActivity;

import app.transit.main.notifications.PushManager;
import uk.co.mxdata.munichmetro.R;

/**
 * Builds the app's notifications: each is the intent that opens the app, with the notification's
 * type, title and text, and the link it was sent with, if any.
 */
public class DeepLinkBuilder {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TEXT = "text";

    public final Context context;
    /** Shows the notifications built here. */
    public final DeepLinkRouter router = DeepLinkRouter.getInstance();

    /** Told the device's push token. */
    public interface TokenCallback {
        void onTokenReceived(String token);
    }

    public DeepLinkBuilder(Context context) {
        this.context = context;
    }

    /** A notification of the type (SIMPLE, URL, DEEPLINK or POPUP); the link goes to the app. */
    public Intent build(Context context, String type, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link), context, HomeActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TITLE, context.getString(R.string.app_name));
        intent.putExtra(EXTRA_TEXT, context.getString(R.string.notification_text, type) + (link == null ? "" : " " + link));
        return intent;
    }

    public void getToken(TokenCallback callback) {
        callback.onTokenReceived(PushManager.get().getToken(context));
    }
}
