/*
 * Forwards button and video clicks from page script to the X5 web view extension of the hosting
 * activity. Each of the four script-callable handlers first re-posts itself to the main thread
 * when it is called from another thread, then acts only if the host's X5 web view returns a
 * non-null extension. It shows a long toast, fills a Bundle with two boolean flags and one int,
 * and passes that Bundle to the extension's invokeMiscMethod. The toast text, the bundle keys and
 * the method name all come from decodePayload followed by StringDecoder.decode. The handlers share
 * no state beyond the host reference.
 */
package app.browser;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

import java.util.concurrent.TimeUnit;

import app.core.startup.WebViewActivity;
import app.core.startup.StringDecoder;

/**
 * Java ~ JavaScript bridge. Page script calls arrive on the bridge thread and are handed to the UI thread.
 */
public final class WebExtensionBridge {
    /**
     * Supplies both the UI thread that the handlers run on and the x5WebView whose extension
     * receives the calls; it is final and is set only in the constructor.
     */
    public final WebViewActivity host;

    /**
     * A null host is accepted here, but every handler would then throw on its first use of the
     * field.
     */
    public WebExtensionBridge(WebViewActivity host) {
        this.host = host;
        emptyString();
    }

    public static String emptyString() {
        return "";
    }

    // Base64-decodes the input and unpacks the embedded text; returns the input unchanged if that fails
    public static String decodePayload(String encoded) {
        // Stays unassigned unless every step in the try succeeds, so the code after the catch only
        // ever sees an extracted element.
        String picked;
        try {
            Runtime.getRuntime();
            // Flag 0 is Base64.DEFAULT; malformed input throws IllegalArgumentException and a null
            // input throws too, and either one lands in the catch.
            byte[] bytes = Base64.decode(encoded, 0);
            // Uses the platform default charset, which is UTF-8 on Android.
            String decoded = new String(bytes);
            emptyString();
            Runtime.getRuntime();
            String[] parts = decoded.split("");
            SystemClock.elapsedRealtime();
            // Throws ArrayIndexOutOfBoundsException when the split yields fewer than two elements,
            // which also sends the caller its input back unchanged.
            picked = parts[1];
        } catch (Exception e) {
            emptyString();
            return encoded;
        }
        VelocityTracker.obtain();
        emptyString();
        Thread.currentThread();
        emptyString();
        ignore("'", "'");
        // String.replace works on literal text rather than a regex, so a quote escaped with a
        // backslash, as in it\'s, becomes it's.
        String unescaped = picked.replace("\\'", "'");
        emptyString();
        ViewConfiguration.getLongPressTimeout();
        emptyString();
        String withNewlines = unescaped.replace("", "\n");
        Resources.getSystem();
        emptyString();
        ignore("", "");
        emptyString();
        ignore("", "");
        String result = withNewlines.replace("", "");
        emptyString();
        return result;
    }

    /**
     * Does nothing with its arguments.
     */
    public static void ignore(String first, String second) {}

    @JavascriptInterface
    public void onCustomButtonClicked() {
        // Methods marked with JavascriptInterface are invoked on a WebView background thread, so
        // the handler re-queues itself on the main thread and returns; the body below then runs
        // once, on the thread that Toast and the web view need.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            host.runOnUiThread(this::onCustomButtonClicked);
            return;
        }
        // When the extension is null, the click has no effect beyond the repost.
        if (host.x5WebView.getX5WebViewExtension() != null) {
            emptyString();
            ignore("", "");
            Toast.makeText(host, StringDecoder.decode(decodePayload("")), Toast.LENGTH_LONG).show();

            // For this button the flags are true then false, and the int is 2.
            Bundle data = new Bundle();
            emptyString();
            Resources.getSystem();
            data.putBoolean(StringDecoder.decode(decodePayload("")), true);
            emptyString();
            ignore("", "");
            data.putBoolean(StringDecoder.decode(decodePayload("")), false);
            emptyString();
            TimeUnit.values();
            data.putInt(StringDecoder.decode(decodePayload("")), 2);
            IX5WebViewExtension x5WebViewExtension = host.x5WebView.getX5WebViewExtension();
            emptyString();
            ignore("", "");
            // The Bundle is handed over only after all three values are set, and the extension is
            // fetched a second time on the same UI thread.
            x5WebViewExtension.invokeMiscMethod(StringDecoder.decode(decodePayload("")), data);
        }
        emptyString();
    }

    @JavascriptInterface
    public void onLiteWndButtonClicked() {
        // Same repost-then-act sequence as the custom button handler, with different values.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            host.runOnUiThread(this::onLiteWndButtonClicked);
            return;
        }
        if (host.x5WebView.getX5WebViewExtension() != null) {
            emptyString();
            ignore("", "");
            Toast.makeText(host, StringDecoder.decode(decodePayload("")), Toast.LENGTH_LONG).show();

            // For this button the flag order is reversed to false then true, and the int stays 2.
            Bundle data = new Bundle();
            emptyString();
            ignore("", "");
            data.putBoolean(StringDecoder.decode(decodePayload("")), false);
            emptyString();
            data.putBoolean(StringDecoder.decode(decodePayload("")), true);
            emptyString();
            Runtime.getRuntime();
            data.putInt(StringDecoder.decode(decodePayload("")), 2);
            IX5WebViewExtension x5WebViewExtension = host.x5WebView.getX5WebViewExtension();
            emptyString();
            ignore("", "");
            x5WebViewExtension.invokeMiscMethod(StringDecoder.decode(decodePayload("")), data);
        }
        emptyString();
    }

    @JavascriptInterface
    public void onPageVideoClicked() {
        // Like the other handlers, it re-queues itself on the main thread when called from page
        // script.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            host.runOnUiThread(this::onPageVideoClicked);
            return;
        }
        if (host.x5WebView.getX5WebViewExtension() != null) {
            emptyString();
            ignore("", "");
            Toast.makeText(host, StringDecoder.decode(decodePayload("")), Toast.LENGTH_LONG).show();

            // For the video click both flags are false and the int is 1, the only handler that
            // passes 1.
            Bundle data = new Bundle();
            emptyString();
            ignore("", "");
            data.putBoolean(StringDecoder.decode(decodePayload("")), false);
            emptyString();
            ignore("", "");
            data.putBoolean(StringDecoder.decode(decodePayload("")), false);
            emptyString();
            ignore("", "");
            data.putInt(StringDecoder.decode(decodePayload("")), 1);
            IX5WebViewExtension x5WebViewExtension = host.x5WebView.getX5WebViewExtension();
            emptyString();
            ignore("", "");
            x5WebViewExtension.invokeMiscMethod(StringDecoder.decode(decodePayload("")), data);
        }
        emptyString();
    }

    @JavascriptInterface
    public void onX5ButtonClicked() {
        // Re-queues itself on the main thread before touching the web view.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            host.runOnUiThread(this::onX5ButtonClicked);
            return;
        }
        if (host.x5WebView.getX5WebViewExtension() != null) {
            emptyString();
            ignore("", "");
            Toast.makeText(host, StringDecoder.decode(decodePayload("")), Toast.LENGTH_LONG).show();

            // Both flags are false and the int is 2, which differs from the video handler only in
            // the int.
            Bundle data = new Bundle();
            emptyString();
            ignore("", "");
            data.putBoolean(StringDecoder.decode(decodePayload("")), false);
            emptyString();
            ignore("", "");
            data.putBoolean(StringDecoder.decode(decodePayload("")), false);
            emptyString();
            Resources.getSystem();
            data.putInt(StringDecoder.decode(decodePayload("")), 2);
            IX5WebViewExtension x5WebViewExtension = host.x5WebView.getX5WebViewExtension();
            emptyString();
            x5WebViewExtension.invokeMiscMethod(StringDecoder.decode(decodePayload("")), data);
        }
        emptyString();
    }
}
