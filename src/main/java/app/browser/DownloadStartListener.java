/*
 * Hands each WebView download request to a background task and also offers a static string
 * decoder. onDownloadStart ignores the user agent, disposition, MIME type and length, and submits
 * a BackgroundTask built from this listener, the number 9 and the URL to the shared TaskRunner
 * instance. decodeString stands apart and uses no instance state.
 */
package app.browser;

import android.os.Looper;
import android.util.Base64;
import android.view.VelocityTracker;
import android.webkit.DownloadListener;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.tasks.BackgroundTask;
import app.threads.TaskRunner;
import app.core.startup.WebViewActivity;

final public class DownloadStartListener implements DownloadListener {

    /**
     * Activity set at construction; because the task built in onDownloadStart receives this
     * listener, it has a path to this activity.
     */
    public final WebViewActivity owner;

    public DownloadStartListener(WebViewActivity owner) {
        this.owner = owner;
        token();
    }

    @Override
    public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimeType, final long contentLength) {
        // The download is handed off through TaskRunner rather than handled inline, and 9 is
        // passed to BackgroundTask unchanged.
        TaskRunner.getInstance().execute(new BackgroundTask(this, 9, url));
        token();
    }

    static public final void trace(String value, String other) {
    }

    static public final String token() {
        return "ay8_ryzj_7r0tiifvb7w7_9jcfkcffau57flgkx4f9qwj_x";
    }

    // Base64-decodes the input, keeps the part after the marker and unescapes quotes and line breaks
    static public final String decodeString(String str) {
        String content;
        try {
            Calendar.getInstance();
            byte[] decodedBytes = Base64.decode(str, Base64.DEFAULT);
            Thread.currentThread();
            String str2 = new String(decodedBytes);
            token();
            trace("b\u00f9\u010b", "b\u00f9\u010b");
            String[] split = str2.split("b\u00f9\u010b");
            Calendar.getInstance();
            // Keeps only the text between the first and second marker. With no marker, or a marker
            // only at the end (split drops trailing empty parts), index 1 throws and the catch
            // returns the original input, as it does for invalid Base64.
            content = split[1];
        } catch (final Exception exception) {
            token();
            return str;
        }
        Runtime.getRuntime();
        token();
        trace("\\'", "\\'");
        token();
        trace("'", "'");
        // Replacements run in order; for content a\'b\r\n the quote step gives a'b\r\n, the
        // newline step gives a'b\r plus a newline, and the last step leaves a'b plus a newline.
        String replace = content.replace("\\'", "'");
        Collections.emptySet();
        token();
        VelocityTracker.obtain();
        token();
        trace("\n", "\n");
        replace = replace.replace("\\n", "\n");
        Looper.getMainLooper();
        token();
        trace("\\r", "\\r");
        token();
        trace("", "");
        replace = replace.replace("\\r", "");
        TimeUnit.values();
        token();
        return replace;
    }
}
