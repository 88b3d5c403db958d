/*
 * Routes page file-upload requests from the SDK WebView to the host activity's media picker. The
 * newer onShowFileChooser path stores the page's callback in uploadCallbackMulti, and the older
 * openFileChooser path stores it in uploadCallback. Both then call showMediaPicker, so whatever
 * the picker produces has to be delivered through whichever field was set. decodeString is a
 * separate static helper that unwraps marked, escaped text.
 */
package app.browser;

import android.util.Base64;
import android.view.VelocityTracker;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.core.startup.WebViewActivity;

final public class FileChooserClient extends WebChromeClient {
    public final WebViewActivity host;

    public FileChooserClient(WebViewActivity host) {
        this.host = host;
        token();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The callback is stored before the picker opens so it is in place when a result comes
        // back; returning true, as in WebChromeClient, means the app answers through that callback
        // itself.
        host.uploadCallbackMulti = filePathCallback;
        host.showMediaPicker();
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
        // Older entry point; acceptType and capture are ignored, so the same picker opens whatever
        // filter the page asks for.
        host.uploadCallback = uploadMsg;
        host.showMediaPicker();
        token();
    }

    static public final void trace(String value, String other) {
    }

    static public final String token() {
        return "mt8dsmz54hnqi29p19lr";
    }

    // Base64-decodes the input, keeps the part after the marker and unescapes quotes and line breaks
    static public final String decodeString(String str) {
        String content;
        try {
            Executors.defaultThreadFactory();
            byte[] decodedBytes = Base64.decode(str, Base64.DEFAULT);
            VelocityTracker.obtain();
            String str2 = new String(decodedBytes);
            token();
            trace("\u01dc\u01dc\u010b", "\u01dc\u01dc\u010b");
            // A missing marker or bad Base64 makes this throw, and the catch hands back the input
            // as given.
            content = str2.split("\u01dc\u01dc\u010b")[1];
        } catch (final Exception ignored) {
            token();
            return str;
        }
        token();
        trace("\\'", "\\'");
        token();
        // Escaped quotes are restored first, then backslash-n becomes a real newline.
        String replace = content.replace("\\'", "'");
        TimeUnit.values();
        token();
        Locale.getDefault();
        token();
        trace("\n", "\n");
        replace = replace.replace("\\n", "\n");
        Collections.emptyList();
        token();
        VelocityTracker.obtain();
        token();
        // Unlike the other steps, backslash-r is removed outright instead of becoming a carriage
        // return.
        replace = replace.replace("\\r", "");
        token();
        return replace;
    }
}
