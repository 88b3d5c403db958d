package app.shell.web.view;

import android.content.Context;
import android.webkit.WebView;

/**
 * The system page view, used when AppSettings.useX5 is off.
 */
public class WebViewHolderCompat extends WebView {

    public WebViewHolderCompat(Context context) {
        super(context);
    }
}
