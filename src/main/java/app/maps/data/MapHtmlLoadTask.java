/*
 * Builds the map page off the main thread and hands it to the map view when done. doInBackground
 * reads the svgwrapper.html asset and replaces its script placeholder with the common JavaScript
 * from DataStore, or with debugJs when that is set. It also replaces every MAX_SCALE token with
 * maxScale. onPostExecute then loads the finished page into the view. Both the context and the
 * view are held weakly, so if either has been collected the load is skipped and only an error is
 * logged.
 */
package app.maps.data;

import android.content.Context;
import android.os.AsyncTask;

import com.melvovio.svg.library.MelvovioMapView;

import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Asynchronous task to load the base HTML required to display the map.
 */
public class MapHtmlLoadTask extends AsyncTask<Context, Void, String> {
    public static final String LOG_TAG = MapHtmlLoadTask.class.getSimpleName();

    /**
     * A weak reference does not keep the context alive; once it is cleared, doInBackground returns
     * null.
     */
    public WeakReference<Context> contextRef;
    public WeakReference<MelvovioMapView> viewRef;
    public String debugJs;
    /**
     * Replaces every MAX_SCALE token in the template. It is read on the background thread, so any
     * change must be made before the task is executed.
     */
    public String maxScale = "10.0";

    /**
     * Constructor.
     * @param mapView map view to use
     */
    public MapHtmlLoadTask(MelvovioMapView mapView, Context context) {
        super();

        contextRef = new WeakReference<>(context);
        viewRef = new WeakReference<>(mapView);
    }

    /**
     * Constructor.
     * @param mapView map view to use
     * @param debugJs debug js version to load
     */
    public MapHtmlLoadTask(MelvovioMapView mapView, Context context, String debugJs) {
        super();

        contextRef = new WeakReference<>(context);
        viewRef = new WeakReference<>(mapView);
        this.debugJs = debugJs;
    }

    /**
     * The context comes from contextRef, not from the arguments passed to execute. Any failure,
     * such as a missing asset, is caught and leaves the result null.
     */
    @Override
    public String doInBackground(Context... contexts) {
        String html = null;

        try {
            // load html wrapper template
            if (contextRef.get() != null) {
                Context context = contextRef.get();
                InputStream wrapperStream = context.getAssets().open("svgwrapper.html");
                String htmlWrapper = DataStore.readStream(wrapperStream);
                wrapperStream.close();

                // Replace placeholder with JS
                String commonJs = DataStore.getInstance().getCommonJs(contextRef.get());
                // A non-null debugJs replaces the DataStore script entirely, though the DataStore
                // script is still fetched first.
                if (debugJs != null) {
                    SvgLogger.error(LOG_TAG, "DEBUG COMMON JS SET");
                    commonJs = debugJs;
                }
                SvgLogger.debug(LOG_TAG, "js = " + commonJs);
                SvgLogger.debug(LOG_TAG, "js length = " + commonJs.length());

                String script = String.format("<script>%1$s</script>", commonJs);
                html = htmlWrapper.replace("<!--ScriptPlaceholder-->", script);

                // replace max scale
                html = html.replace("MAX_SCALE", maxScale);
                SvgLogger.debug(LOG_TAG, "html wrapper max scale set to " + maxScale);

                SvgLogger.debug(LOG_TAG, "html wrapper = " + html);
                SvgLogger.debug(LOG_TAG, "html wrapper length = " + html.length());
            }
        } catch (Exception e) {
            // catch all exceptions and report
            SvgLogger.error(LOG_TAG, "Error loading map e = " + e.getMessage());
            e.printStackTrace();
        }

        return html;
    }

    /**
     * Execute after loading HTML.
     * @param html html to load
     */
    @Override
    public void onPostExecute(String html) {
        // Runs on the main thread after doInBackground. A null page, from a failed load or a
        // cleared context, or a cleared view, only logs an error.
        super.onPostExecute(html);

        if (html != null && viewRef.get() != null) {
            viewRef.get().loadDataWithBaseURL("https://metro-viewer.example", html, "text/html", "UTF-8", "");
        } else {
            SvgLogger.error(LOG_TAG, "html or webview null");
        }
    }
}
