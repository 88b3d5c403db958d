package app.shell.web.view;

import android.content.Context;

/**
 * The X5 page view. Where no X5 core is installed the SDK runs it on the system WebView.
 */
public class BrowserWebView extends com.tencent.smtt.sdk.WebView {

    public BrowserWebView(Context context) {
        super(context);
    }
}
