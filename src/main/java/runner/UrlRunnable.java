package runner;

import android.app.Activity;

import app.browser3.BrowserHelper;
import app.core.startup.WebViewActivity;

/**
 * Runs on the main thread once openUrlOrDownload found a download (mode 3): the download footer
 * takes the URL.
 */
public final class UrlRunnable implements Runnable {
    public final WebViewActivity host;
    public final Activity activity;
    public final String url;
    public final int mode;

    public UrlRunnable(WebViewActivity host, Activity activity, String url, int mode) {
        this.host = host;
        this.activity = activity;
        this.url = url;
        this.mode = mode;
    }

    @Override
    public void run() {
        BrowserHelper.bindBrowserButtons(activity, url);
    }
}
