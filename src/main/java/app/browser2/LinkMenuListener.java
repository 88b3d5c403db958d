package app.browser2;

import android.content.Context;

/**
 * Saves what a page hands to the bridges' down(url, name): run on the main thread, mode 0 from
 * the system view, mode 1 from the X5 view.
 */
public final class LinkMenuListener implements Runnable {
    public final Context context;
    public final String fileName;
    public final String url;
    public final int mode;

    public LinkMenuListener(Context context, String fileName, String url, int mode) {
        this.context = context;
        this.fileName = fileName;
        this.url = url;
        this.mode = mode;
    }

    @Override
    public void run() {
        new DownloadTask(context, fileName, url, mode).run();
    }
}
