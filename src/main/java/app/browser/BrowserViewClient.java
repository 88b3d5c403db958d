/*
 * Handles page events for the system WebView. A URL goes first to a MultiModeWebClient in mode 0;
 * only URLs it declines load here, with the progress bar restarted. When a page finishes, the bar
 * hides, the view shows, and the activity updates its buttons and receives the page title.
 */
package app.browser;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.browser2.BrowserView;

/**
 * Page client of the system view, the twin of MultiModeWebClient's default branch: links are
 * routed as MultiModeWebClient mode 0 routes them, and the progress bar follows the page.
 */
public final class BrowserViewClient extends WebViewClient {
    public final int mode;
    public final BrowserView host;

    public BrowserViewClient(int mode, BrowserView host) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Newer callback forwarded to the string form so both platform versions take one path.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A fresh MultiModeWebClient is asked with a null X5 view; true means it took the URL, so
        // this view must not load it.
        if (new MultiModeWebClient(0, host.activity).shouldOverrideUrlLoading((com.tencent.smtt.sdk.WebView) null, url)) {
            return true;
        }
        // The bar restarts at 0 and animates to 95, not 100, so it stays visible until
        // onPageFinished hides it.
        host.progress = 0;
        host.progressBar.setProgress(0);
        host.progressBar.setVisibility(View.VISIBLE);
        host.animateProgress(0, 95, 400);
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        host.progressBar.setVisibility(View.GONE);
        host.webView.setVisibility(View.VISIBLE);
        // The back and forward buttons follow the new history.
        host.activity.updateNavButtons();
        host.activity.onUrlEntered(view.getTitle());
        super.onPageFinished(view, url);
    }
}
