package display;

import android.app.Activity;

import app.core.startup.WebViewActivity;

/**
 * Text zoom of the pages (in percent, kept in AppSettings.prefs) and the colours of the bars.
 */
public final class ZoomPrefs {
    public static int textZoom = 100;

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    // Takes the page's background colour into the toolbar and the status bar
    public static void applyBackgroundColor(WebViewActivity activity, int color) {
        activity.toolbar.setBackgroundColor(color);
        setStatusBarColor(activity, color);
    }
}
