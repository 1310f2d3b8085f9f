/*
 * Shows a web page under a toolbar, taking the address from the "url" extra and the title from the
 * "name" extra. Without extras the screen closes at once; if the page's main document fails with a
 * known error it shows a toast and closes.
 */
package com.melvovio.isubway.user;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.signup.BackClickListener;
import app.signup.WindowInsetsListener;
import app.logging.Logger;

import uk.co.mxdata.munichmetro.R;

public class UserTermsActivity extends AppCompatActivity
{
    public static final String TAG = UserTermsActivity.class.getSimpleName();

    public Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_terms);

        toolbar = findViewById(R.id.user_terms_toolbar);

        Bundle extras = getIntent().getExtras();
        // The layout is already set, but returning after finish keeps the code below from using
        // the missing extras.
        if(extras == null)
        {
            Logger.error(TAG, "No args!");
            finish();
            return;
        }

        toolbar.setOnApplyWindowInsetsListener(new WindowInsetsListener(this));
        toolbar.setNavigationIcon(R.drawable.arrow_down_ondark);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        String webViewUrl = extras.getString("url");
        Logger.debug(TAG, "webview url = " + webViewUrl);

        String title = extras.getString("name");
        toolbar.setTitle(title);
        Logger.debug(TAG, "webview title = " + title);

        WebView webView = findViewById(R.id.user_terms_webview);

        webView.setWebViewClient(new WebViewClient() {
            // This overload only passes the call to the base class.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // The request and error types this overload uses exist only from API 23.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            {
                super.onReceivedError(view, request, error);

                // This overload reports failures of any resource on the page, not just the main
                // document. Only the main document's failures, other than ERROR_UNKNOWN, close the screen.
                if(error.getErrorCode() == ERROR_UNKNOWN || !request.isForMainFrame())
                    return; // Ignore ERROR_UNKNOWN errors and sub-resources

                Toast.makeText(UserTermsActivity.this, R.string.failed_to_load_webview, Toast.LENGTH_SHORT).show();
                // Closes the screen after a main-document load failure so an error page is not
                // left showing.
                finish();
            }
        });
        // The client is set first so a failure of this initial load reaches onReceivedError.
        webView.loadUrl(webViewUrl);
    }
}
