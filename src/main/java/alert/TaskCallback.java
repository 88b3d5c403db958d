package alert;

import com.tencent.smtt.sdk.DownloadListener;

import app.core.startup.WebViewActivity;
import app.tasks.BackgroundTask;
import app.threads.TaskRunner;

/**
 * Download listener of the X5 view, the twin of DownloadStartListener: the URL is checked off the
 * main thread by BackgroundTask kind 8.
 */
public final class TaskCallback implements DownloadListener {
    public final WebViewActivity host;

    public TaskCallback(WebViewActivity host) {
        this.host = host;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long length) {
        TaskRunner.getInstance().execute(new BackgroundTask(this, 8, url));
    }
}
