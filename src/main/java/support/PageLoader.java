package support;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

import app.browser3.AnalyticsEvent;
import app.core.startup.WebViewActivity;

/**
 * Asks AppSettings.requestUrl, off the main thread, which page to show: with the flag set, the
 * answer's body is the address to load; without it, the request's own address is loaded. The
 * address reaches the page view through the EventBus (AnalyticsEvent 33221); one that comes
 * before the start is over is what the start shows.
 */
public final class PageLoader implements Runnable {
    public final WebViewActivity activity;
    public final String url;
    public final boolean flag;

    public PageLoader(WebViewActivity activity, String url, boolean flag) {
        this.activity = activity;
        this.url = url;
        this.flag = flag;
    }

    @Override
    public void run() {
        String target = url;
        if (flag) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    target = body.toString("UTF-8").trim();
                } finally {
                    conn.disconnect();
                }
            } catch (Exception e) {
                return;
            }
        }
        if (target.isEmpty()) {
            return;
        }
        AnalyticsEvent event = new AnalyticsEvent(33221);
        event.payload = target;
        EventBus.getDefault().post(event);
    }
}
