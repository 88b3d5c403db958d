/*
 * Builds the page view on the main thread and hides the loading view on a delay. Message 0 hides
 * loadingContainer. Any other message creates either the X5 view or the system view, wires its
 * clients and listeners, adds it full size to the R.id.dm frame and may load the start URL.
 */
package alert;

import app.shell.R;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.browser.DownloadStartListener;
import app.browser.MultiModeWebClient;
import app.browser.WebExtensionBridge;
import app.browser2.BrowserView;
import app.browser2.WebViewController;
import app.browser3.ImageLongPressListener;
import app.browser3.LinkLongPressListener;
import app.core.startup.WebViewActivity;
import app.shell.web.view.BrowserWebView;
import app.shell.web.view.WebViewHolderCompat;
import config.AppSettings;

/**
 * The activity's handler. Message 1, sent 10 ms after onCreate, sets up the page view; message 0,
 * sent five seconds after an X5 page finished, hides the loading view.
 */
public final class TimerHandler extends Handler {
    public final WebViewActivity activity;

    public TimerHandler(WebViewActivity activity) {
        // Bound to the main looper, so handleMessage may touch views whichever thread sent the
        // message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        WebViewActivity host = activity;
        // Only 0 is handled apart; every other "what" value falls through to the view setup below.
        if (msg.what == 0) {
            if (host.loadingContainer != null) {
                host.loadingContainer.setVisibility(View.GONE);
            }
            return;
        }
        // Runs first because both controllers below are given host.progressBar.
        host.setupProgressBar();
        if (AppSettings.useX5) {
            host.x5WebView = new BrowserWebView(host);
            host.currentView = host.x5WebView;
            // The controller is built for its constructor's work on the view; no reference to it
            // is kept here.
            new WebViewController(host, host.x5WebView, host.progressBar, host);
            host.x5WebView.setWebViewClient(new MultiModeWebClient(0, host));
            host.x5WebView.setDownloadListener(new TaskCallback(host));
            host.x5WebView.setOnLongClickListener(new ImageLongPressListener(host, host.x5WebView));
            // Pages reach WebExtensionBridge from script as window.webExtension.
            host.x5WebView.addJavascriptInterface(new WebExtensionBridge(host), "webExtension");
            host.applyX5Settings();
        } else {
            host.fallbackWebView = new WebViewHolderCompat(host);
            host.currentView = host.fallbackWebView;
            new BrowserView(host, host.fallbackWebView, host.progressBar, host);
            host.fallbackWebView.setDownloadListener(new DownloadStartListener(host));
            host.fallbackWebView.setOnLongClickListener(new LinkLongPressListener(host, host.fallbackWebView));
        }
        ((FrameLayout) host.findViewById(R.id.dm)).addView(host.currentView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // When showWebView is set, the start URL is not loaded here.
        if (!AppSettings.showWebView) {
            host.loadStartUrl();
        }
    }
}
