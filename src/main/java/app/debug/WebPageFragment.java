/*
 * Shows a web page inside the app. The URL, toolbar title and analytics id are read from the
 * argument bundle under the keys that AboutFragment.openAboutUrl writes. The analytics id becomes
 * the view model's screen name, and the page's load, failure, exit and resume events are named
 * from it. A main-frame loading error shows a toast, logs a failure event and closes the page
 * through hideWebPage, which ExitClickListener also calls.
 */
package app.debug;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.melvovio.analytics.AnalyticsManager;

import uk.co.mxdata.munichmetro.R;

import app.navigation.MainNavigator;
import app.viewmodel.AppViewModel;
import app.logging.Logger;
import app.services.AppFlags;
import app.services.AppServices;

public class WebPageFragment extends Fragment {

    public static final String TAG = WebPageFragment.class.getSimpleName();

    public AppViewModel viewModel;

    public WebView webView;

    public Toolbar toolbar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.about_url_fragment, container, false);

        toolbar = root.findViewById(R.id.about_url_toolbar);

        viewModel = new ViewModelProvider(getActivity(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(getActivity().getApplication())).get(AppViewModel.class);

        toolbar.setNavigationIcon(R.drawable.arrow_left_ondark);
        toolbar.setNavigationContentDescription(R.string.back);
        toolbar.setNavigationOnClickListener(new ExitClickListener(this));

        int topPadding = viewModel.topInset().getValue();
        // Pushes the toolbar content below the top inset held in the shared view model.
        toolbar.setPadding(0, topPadding, 0, 0);

        // Arguments are required: the keys below are read without a null check on the bundle.
        final Bundle args = getArguments();

        final String url = args.getString("url");
        Logger.debug(TAG, "webview url = " + url);

        String name = args.getString("name");
        toolbar.setTitle(name);

        String analyticsId = args.getString("analyticsid");
        // Later analytics names are built from this value, so it must be set before the page
        // starts loading.
        viewModel.screenName().setValue(analyticsId);

        webView = root.findViewById(R.id.about_url_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.warn(TAG, "Webview onPageFinished");

                // Appends "_Loaded" to the screen name, for example "About_About_Loaded".
                AnalyticsManager.getInstance().logEventToFirebase(viewModel.screenName().getValue() +
                        "_Loaded");
            }

            // The older overload only delegates. Error handling lives in the request-based
            // overload below.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.warn(TAG, "Webview failed to load");
                Logger.warn(TAG, "failure [" + error.getDescription() + "] code [" + error.getErrorCode() + "]");
                // Stops here when the fragment is detached, since the toast below needs its
                // activity.
                if (getActivity() == null) {
                    return;
                }
                // Errors with code -1, and those of a sub-resource, are logged but neither toast
                // nor close the page.
                if (error.getErrorCode() == -1 || !request.isForMainFrame()) {
                    return;
                }

                Toast.makeText(getActivity(), R.string.failed_to_load_webview, Toast.LENGTH_SHORT).show();

                AnalyticsManager.getInstance().logEventToFirebase(viewModel.screenName().getValue() +
                        "_Failed");

                // Closes the page after a main-frame failure, so the user is not left on an empty
                // web view.
                hideWebPage();

            }


        });

        // Vertical scrolling of the page hides the keyboard through the shared listener.
        webView.setOnScrollChangeListener(ScrollListener.INSTANCE);
        webView.loadUrl(url);

        return root;
    }

    /**
     * The navigator closes the page first, then the web view fades to transparent over 200 ms.
     */
    public final void hideWebPage() {
        ((MainNavigator) AppServices.instance.navigator).closeWebPage();
        webView.animate().alpha(0.0f).setDuration(200).start();
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returns a zero-duration empty Animation when animations are disabled, so the transition
        // completes at once.
        if (AppFlags.disableAnimations) {
            Animation a = new Animation() { };
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen name itself as an event each time the fragment resumes. The first resume
        // logs the id set in onCreateView, for example "About_About".
        AnalyticsManager.getInstance().logEventToFirebase(viewModel.screenName().getValue());
    }
}
