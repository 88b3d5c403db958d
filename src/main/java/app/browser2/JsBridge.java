/*
 * Exposes methods to page JavaScript through a bridge object that holds a WebViewController. A
 * download request is handed to a LinkMenuListener that runs on the activity's UI thread. A page
 * string is compared with two decoded keys to set the global StartupApplication.enabled flag.
 * decodeBase64Text turns a Base64 payload into text by taking one separated field and unescaping
 * it.
 */
package app.browser2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.util.Base64;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;

import java.util.Calendar;
import java.util.Collections;

import app.core.startup.StartupApplication;
import app.core.startup.WebViewActivity;

public final class JsBridge {
    public final WebViewController controller;

    public JsBridge(WebViewController controller) {
        this.controller = controller;
        marker();
    }

    @JavascriptInterface
    public void openImage(String url) {
        controller.getClass();
        marker();
    }

    @JavascriptInterface
    public void down(String url, String filename) {
        // The controller's context is cast to WebViewActivity, so this throws ClassCastException
        // unless the controller was built with an activity; bridge methods run on a background
        // thread, hence the listener is posted with runOnUiThread.
        Context context = controller.context;
        ((WebViewActivity) context).runOnUiThread(
                new LinkMenuListener(context, filename, url, 1)
        );
        marker();
    }

    @JavascriptInterface
    public void getSource(String html) {
        marker();
        Resources.getSystem();
        String firstKey = decodeBase64Text("w7nHlsSPw7lixI90cnVlw7lixI/DumHEkQ==");
        // Both branches assign enabled from a comparison with firstKey, so a match on the first
        // key sets it true and, when the keys differ, a match on the second sets it false. Any
        // other string leaves the flag unchanged.
        boolean matchesFirst = firstKey.equals(html);
        if (!matchesFirst) {
            marker();
            Parcel.obtain();
            String secondKey = decodeBase64Text("xavDvMSRw7lixI9mYWxzZcO5YsSPx5zHmMST");
            if (secondKey.equals(html)) {
                StartupApplication.enabled = firstKey.equals(html);
            }
        } else {
            StartupApplication.enabled = firstKey.equals(html);
        }
        marker();
    }

    // Decodes the Base64 text, takes its second separated field and unescapes it; returns the input if that fails.
    public static String decodeBase64Text(String encoded) {
        String finStr;
        try {
            System.currentTimeMillis();
            byte[] decodedData = Base64.decode(encoded, Base64.DEFAULT);

            Runtime.getRuntime();
            String originalData = new String(decodedData);
            marker();

            // Index 1 is the field after the first separator; a payload without one throws
            // ArrayIndexOutOfBoundsException, which the catch handles.
            String[] parts = originalData.split("\u00f9b\u010f");
            Parcel.obtain();
            finStr = parts[1];
        } catch (Exception e) {
            marker();
            return encoded;
        }

        marker();
        ignore("\\'", "\\'");
        marker();
        ViewConfiguration.getPressedStateDuration();
        // Unescaping runs in order: an escaped quote becomes a quote, a literal backslash-n
        // becomes a newline, and a literal backslash-r is dropped, so a field reading a\nb\r ends
        // as a, newline, b.
        String actualData = finStr.replace("\\'","'");
        System.nanoTime();
        marker();
        ignore("\\n", "\\n");
        marker();
        ignore("\n", "\n");
        actualData = actualData.replace("\\n","\n");
        Collections.emptyList();
        marker();
        Calendar.getInstance();
        marker();
        ignore("", "");
        String returnRes = actualData.replace("\\r","");
        Collections.emptyList();
        marker();
        return returnRes;
    }

    public static String marker() {
        return "w5wnvsf9o0myyqzelso6gx0fa8l38wa9ek2ea2r9";
    }

    public static void ignore(String first, String second) {}
}
