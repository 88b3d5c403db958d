package app.tasks;

import alert.TaskCallback;
import app.browser.DownloadStartListener;
import app.core.startup.WebViewActivity;

/**
 * Runs on the main thread when openUrlOrDownload found no download behind a URL that a page view
 * reported as one (kind 10 from the X5 view, 11 from the system view): another app is offered
 * the URL.
 */
public final class BrowserChooserTask implements Runnable {
    public final int kind;
    public final BackgroundTask task;

    public BrowserChooserTask(int kind, BackgroundTask task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        WebViewActivity host = kind == 10 ? ((TaskCallback) task.primary).host : ((DownloadStartListener) task.primary).owner;
        WebViewActivity.launchBrowserChooser(host, (String) task.secondary);
    }
}
