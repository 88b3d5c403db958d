/*
 * Runs the activity's button actions, with the mode given at construction choosing the action.
 * Each click first checks whether currentView is the X5 view, so reload, back and forward act on
 * x5WebView or fallbackWebView. The consent panel's agree button stores consent, clears
 * AppState.busy and then starts the page load.
 */
package app.browser;

import android.view.View;

import app.browser3.PreferenceCache;
import app.core.startup.WebViewActivity;
import app.shell.web.view.BrowserWebView;
import app.state.AppState;
import config.AppSettings;

/**
 * Click listener of the activity's views, by mode: 0 and 11 leave (the consent panel's close and
 * disagree), 1 and 2 close the download footer, 3 (menu popup) and 9 reload, 4 back, 5 forward,
 * 6 exit (menu popup), 7 go to the typed address, 8 home, 10 show the menu popup, 12 agree,
 * 13 and 14 show the user agreement and the privacy policy in the panel.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final WebViewActivity activity;
    public final int mode;

    public ButtonClickListener(WebViewActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        WebViewActivity host = activity;
        // Decided on every click, so it follows whichever view TimerHandler installed.
        boolean x5 = host.currentView instanceof BrowserWebView;
        switch (mode) {
            case 0:
            case 11:
                host.finish();
                break;
            case 1:
            case 2:
                // Closing the footer re-enables firstButton.
                host.footerView.setVisibility(View.GONE);
                host.firstButton.setEnabled(true);
                break;
            case 3:
                host.menuPopup.dismiss();
                // fall through: the popup's first item reloads
            case 9:
                if (x5) {
                    host.x5WebView.reload();
                } else {
                    host.fallbackWebView.reload();
                }
                break;
            case 4:
                // Back moves only when history allows it, but the nav buttons are refreshed either
                // way; forward below works the same.
                if (x5 && host.x5WebView.canGoBack()) {
                    host.x5WebView.goBack();
                } else if (!x5 && host.fallbackWebView.canGoBack()) {
                    host.fallbackWebView.goBack();
                }
                host.updateNavButtons();
                break;
            case 5:
                if (x5 && host.x5WebView.canGoForward()) {
                    host.x5WebView.goForward();
                } else if (!x5 && host.fallbackWebView.canGoForward()) {
                    host.fallbackWebView.goForward();
                }
                host.updateNavButtons();
                break;
            case 6:
                host.menuPopup.dismiss();
                host.exitOnDoubleBack();
                break;
            case 7:
                String address = host.urlInput.getText().toString().trim();
                if (address.isEmpty()) {
                    break;
                }
                host.loadUrl(address.contains("://") ? address : "http://" + address);
                break;
            case 8:
                // Home is whatever currentUrl holds at click time.
                host.loadUrl(host.currentUrl);
                break;
            case 10:
                host.menuPopup.showAsDropDown(view);
                break;
            case 12:
                // The consent is stored under keys[0] with keys[1] as its value; busy must clear
                // before the start URL loads.
                PreferenceCache.entries.put(WebViewActivity.keys[0], WebViewActivity.keys[1]);
                AppState.busy = false;
                host.webContainer.setVisibility(View.GONE);
                host.requestRuntimePermissions();
                host.loadStartUrl();
                break;
            case 13:
                // Loaded into the consent panel's own webView, not the page view.
                host.webView.loadUrl(AppSettings.agreementUrl);
                break;
            case 14:
                host.webView.loadUrl(AppSettings.privacyUrl);
                break;
            default:
                break;
        }
    }
}
