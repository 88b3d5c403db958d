/*
 * Routes WebView callbacks to one of two hosts chosen by an integer mode. With mode 0 the target
 * is treated as a WebViewActivity: links may be sent out of the page, and after each load the page
 * background is sampled and configured scripts are run. With other modes the target is a
 * WebViewController, whose progress bar, WebView visibility and reported title are driven from
 * navigation, page start and page finish. Every callback switches on the same mode and casts the
 * shared target, so the two must agree when the client is built.
 */
package app.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.core.startup.StringDecoder;
import app.core.startup.WebViewActivity;

import display.ZoomPrefs;

import config.AppSettings;

import app.browser2.WebViewController;

public final class MultiModeWebClient extends WebViewClient {

    /**
     * Picks the behaviour of each callback. Mode 1 is tested explicitly in several callbacks,
     * while any non-zero mode takes the controller path in URL overriding and page finish.
     */
    public final int mode;
    /**
     * Host object cast on each callback; a type that does not match the mode throws
     * ClassCastException there.
     */
    public final Object target;

    public MultiModeWebClient(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (mode) {
            case 1:
                // Mode 1 reuses the string overload, so request-based navigation gets the same
                // controller handling as the legacy callback.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode) {
            case 0: {
                WebViewActivity activity = (WebViewActivity) target;
                // When this check is true, the URL is kept in the page only if a configured
                // keyword appears in it (case-insensitive); otherwise the chooser is launched.
                // When the check is false, the URL goes straight to an external intent. Both of
                // those cases consume the navigation.
                if (WebViewActivity.isExternalScheme(activity, url.toLowerCase())) {
                    String internalUrlKeywords = AppSettings.internalUrlKeywords;
                    if (!internalUrlKeywords.equals("")) {
                        boolean flagInclude = false;
                        for (String keyword : internalUrlKeywords.split("")) {
                            if (url.toLowerCase().contains(keyword.toLowerCase())) {
                                flagInclude = true;
                                break;
                            }
                        }
                        if (!flagInclude) {
                            WebViewActivity.launchBrowserChooser(activity.hostActivity, url);
                            return true;
                        }
                    }
                } else {
                    WebViewActivity.openExternalIntent(activity, url);
                    return true;
                }

                // Returning false lets the WebView load the URL itself.
                return false;
            }

            default: {
                WebViewController controller = (WebViewController) target;
                try {
                    // URLs beginning with any of these three prefixes skip the scheme handling and
                    // fall through to the progress reset below.
                    if (!url.startsWith(StringDecoder.decode(decodeString("")))
                            && !url.startsWith(StringDecoder.decode(decodeString("")))
                            && !url.startsWith(StringDecoder.decode(""))) {
                        Uri uri = Uri.parse(url);

                        // A URL with no scheme also falls through and is loaded. A URL with any
                        // other scheme is always consumed here, whether or not an activity was
                        // started.
                        if (!TextUtils.isEmpty(uri.getScheme())) {
                            boolean matchesFirstPrefix = url.startsWith(StringDecoder.decode(decodeString("")));
                            String sharedPrefix = StringDecoder.decode(decodeString(""));
                            // Matching schemes are handed to another app; any other scheme is not loaded
                            if (matchesFirstPrefix
                                    || url.startsWith(StringDecoder.decode(decodeString("")))
                                    || url.startsWith("")
                                    || url.startsWith(StringDecoder.decode(decodeString("")))
                                    || url.startsWith(StringDecoder.decode(decodeString("")))
                                    || url.startsWith(StringDecoder.decode(decodeString("")))
                                    || url.startsWith(StringDecoder.decode(decodeString("")))
                                    || url.startsWith(StringDecoder.decode(decodeString("")))
                                    || url.startsWith(sharedPrefix)
                                    || url.startsWith(StringDecoder.decode(decodeString("")))) {
                                Intent intent = new Intent(StringDecoder.decode(decodeString("")), uri);
                                controller.context.startActivity(intent);
                            }
                            return true;
                        }
                    }
                } catch (Exception noHandler) {
                    return true;
                }

                // Resets the controller's counter and restarts the bar from 0, animating it toward
                // 95 so it appears busy until onPageFinished hides it.
                controller.counter = 0;
                controller.progressBar.setProgress(0);
                controller.progressBar.setVisibility(View.VISIBLE);
                controller.animateProgress(0, 95, 400);
                return false;
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        switch (mode) {
            case 0: {
                super.onPageFinished(view, url);

                String backgroundColor = AppSettings.backgroundColor;
                // Only when no background colour is configured does it sample the rendered page at
                // pixel (100, 3) and apply that colour. This needs a non-null drawing cache.
                if ("".equals(backgroundColor)) {
                    Bitmap bitmap = view.getDrawingCache();
                    if (bitmap != null) {
                        int webViewBackgroundColor = bitmap.getPixel(100, 3);
                        ZoomPrefs.applyBackgroundColor((WebViewActivity) target, webViewBackgroundColor);
                    }
                }

                WebViewActivity activity = (WebViewActivity) target;
                // Posts message 0 to the activity's timer handler after 5000 ms, once per finished
                // page.
                activity.timerHandler.sendEmptyMessageDelayed(0, 5*1000);

                // Navigation buttons are refreshed only on API 16 and above.
                if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                    activity.updateNavButtons();
                }

                // Scripts run in this order: the user's custom script, the extra script unless
                // disabled, then a composite script. The composite script is the head, the
                // optional part when enabled, and then the tail.
                if (!"".equals(AppSettings.customScript)) {
                    activity.x5WebView.evaluateJavascript(AppSettings.customScript, null);
                }

                if (!AppSettings.extraScriptDisabled) {
                    activity.x5WebView.evaluateJavascript(StringDecoder.decode(decodeString("")), null);
                }

                final String scriptHead = StringDecoder.decode(decodeString(""));
                StringBuilder script = new StringBuilder(scriptHead);

                if (AppSettings.includeOptionalScript)
                    script.append(StringDecoder.decode(decodeString("")));

                script.append(StringDecoder.decode(decodeString("")));

                activity.x5WebView.evaluateJavascript(script.toString(), null);
                return;
            }

            default: {
                WebViewController controller = (WebViewController) target;
                // Hides the progress shown at navigation start, makes the WebView visible, and
                // reports the page title to the activity when one is attached.
                controller.progressBar.setVisibility(View.GONE);
                controller.webView.setVisibility(View.VISIBLE);
                if (controller.activity != null) controller.activity.onUrlEntered(view.getTitle());
                super.onPageFinished(view, url);
                return;
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (mode) {
            case 1:
                WebViewController controller = (WebViewController) target;
                // Mode 1 reports the starting URL to the activity and does not call the base
                // implementation.
                if (controller.activity != null) controller.activity.onUrlEntered(url);
                break;

            default:
                super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Both branches defer to the base class.
        switch (mode) {
            case 1:
                super.onLoadResource(view, url);
                break;

            default:
                super.onLoadResource(view, url);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        switch (mode) {
            case 1:
                // Mode 1 cancels the load on any certificate error; other modes keep the base
                // behaviour.
                handler.cancel();
                break;

            default:
                super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Both branches defer to the base class.
        switch (mode) {
            case 1:
                super.onReceivedError(view, errorCode, description, failingUrl);
                break;

            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        switch (mode) {
            case 1:
                // For mode 1 the method returns null, so the WebView fetches the resource itself.
                break;

            default:
                return super.shouldInterceptRequest(view, url);
        }

        return null;
    }

    public static String emptyString() {
        return "";
    }

    public static void noOp(String a, String b) {
    }

    // Base64-decodes the input and unwraps the stored text; returns the input unchanged if that fails
    public static String decodeString(String encoded) {
        // If Base64 decoding throws, or the split yields no second element, the caller gets the
        // encoded text back unchanged. The bytes are turned into a string with the platform
        // default charset.
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT)).split("")[1].replace("", "").replace("", "\n").replace("", "");
        } catch (Exception e) {
            return encoded;
        }
    }
}
