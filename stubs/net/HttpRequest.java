package net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the download library the app was built with (not served). start() downloads url
 * to path on a thread of its own (a path ending in '/' or naming a folder takes the URL's file
 * name) and reports to listener: progress at most every options.timing.delay ms, then the saved
 * file or the error. With force off, a file already there is kept. interval and extra are kept
 * for the caller.
 */
public class HttpRequest {

    public interface Listener {
        void progress(HttpRequest request, long soFar, long total);

        void completed(HttpRequest request, File file);

        void error(HttpRequest request, Throwable error);
    }

    public static final class Timing {
        public int delay;
    }

    public static final class Options {
        public final Timing timing = new Timing();
    }

    public final String url;
    public String path;
    public boolean force;
    public Object extra;
    public int interval;
    public final Options options = new Options();
    public Listener listener;
    public volatile boolean started;

    public HttpRequest(String url) {
        this.url = url;
    }

    public void start() {
        started = true;
        new Thread(this::download).start();
    }

    private void download() {
        try {
            File file = new File(path);
            if (path.endsWith("/") || file.isDirectory()) {
                String name = new File(new URL(url).getPath()).getName();
                file = new File(file, name.isEmpty() ? "download" : name);
            }
            if (force || !file.exists()) {
                fetch(file);
            }
            listener.completed(this, file);
        } catch (Exception e) {
            listener.error(this, e);
        }
    }

    private void fetch(File file) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() >= 400) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            long total = conn.getContentLengthLong();
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long soFar = 0;
            long lastReport = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    soFar += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= options.timing.delay) {
                        lastReport = now;
                        listener.progress(this, soFar, total);
                    }
                }
            }
            listener.progress(this, soFar, total);
        } finally {
            conn.disconnect();
        }
    }
}
