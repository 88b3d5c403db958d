/*
 * Prepares a BrowserWebView for browsing: the constructor registers the JavaScript bridge, applies
 * text zoom from shared preferences, sets JavaScript, storage, cache and layout options,
 * configures the X5 extension when present, styles the progress bar and then attaches the web and
 * chrome clients. The clients and JsBridge are given this controller and read its public fields,
 * such as the context. animateProgress replaces any running progress animation with a new one that
 * its listeners apply through this controller.
 */
package app.browser2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executors;

import app.browser.MultiModeWebClient;
import app.core.startup.StartupApplication;
import app.core.startup.StringDecoder;
import app.core.startup.WebViewActivity;
import app.shell.web.view.BrowserWebView;
import config.AppSettings;
import display.ZoomPrefs;

public final class WebViewController {

    public final WebViewActivity activity;
    public final BrowserWebView webView;
    public final ProgressBar progressBar;
    public final Context context;

    public WebSettings webSettings;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;
    public View customView;
    public View videoView;
    public int counter;

    /**
     * Keeps the latest progress animation so the next animateProgress call can stop it before
     * starting another.
     */
    public ValueAnimator progressAnimator;

    public WebViewController(WebViewActivity activity, BrowserWebView webView, ProgressBar progressBar, WebViewActivity context) {
        this.counter = 0;
        new ArrayList<Object>();
        // Both clients receive this controller while activity, webView, progressBar and context
        // are still unassigned.
        MultiModeWebClient multiModeWebClient = new MultiModeWebClient(1, this);
        BrowserChromeClient browserChromeClient = new BrowserChromeClient(this);

        this.activity = activity;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;
        this.webSettings = this.webView.getSettings();

        JsBridge jsBridge = new JsBridge(this);
        placeholder();

        ignoreArgs("", "");
        // Page scripts reach the JsBridge methods through the decoded name given here.
        webView.addJavascriptInterface(jsBridge, StringDecoder.decode(decodeBase64Value("")));

        this.webSettings.setBlockNetworkImage(false);

        Context appContext = StartupApplication.instance;
        // The application instance must already be set, so the controller can only be built after
        // application startup.
        if (appContext == null) throw new IllegalStateException();

        int currentZoom = ZoomPrefs.textZoom;
        SharedPreferences prefs = AppSettings.prefs;
        placeholder();
        ignoreArgs("", "");
        // The shared preferences object is created once, in multi-process mode, and kept in the
        // static AppSettings.prefs for reuse.
        if (prefs == null) {
            AppSettings.prefs = appContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
        }
        prefs = AppSettings.prefs;
        placeholder();
        ignoreArgs("", "");
        // The zoom already in ZoomPrefs is the default when nothing is stored.
        ZoomPrefs.textZoom = prefs.getInt("", currentZoom);
        // Fall back to 100% text zoom when the stored value is too small
        if (ZoomPrefs.textZoom < 50) {
            // The corrected value is written back with commit(), which saves synchronously, so a
            // stored 30 becomes 100 both here and in later reads.
            ZoomPrefs.textZoom = 100;
            appContext = StartupApplication.instance;
            if (appContext == null) throw new IllegalStateException();
            int level = ZoomPrefs.textZoom;
            if (AppSettings.prefs == null)
                AppSettings.prefs = appContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
            AppSettings.prefs.edit().putInt("", level).commit();
        }

        // Text zoom is a percentage, so 100 renders text at normal size.
        this.webSettings.setTextZoom(ZoomPrefs.textZoom);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Zoom gestures and controls are off, while the wide viewport with overview mode fits the
        // page width to the screen.
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);

        String userAgent = AppSettings.userAgent;
        placeholder();
        ignoreArgs("", "");
        // Only an empty user agent keeps the engine's default.
        if (!"".equals(userAgent)) {
            settings.setUserAgentString(AppSettings.userAgent);
        }

        int cacheMode;
        // The same cacheEnabled flag picks the HTTP cache mode here and switches the application
        // cache on or off below.
        if (AppSettings.cacheEnabled) {
            webView.getContext();
            cacheMode = WebSettings.LOAD_DEFAULT;
        } else {
            cacheMode = WebSettings.LOAD_NO_CACHE;
        }
        settings.setCacheMode(cacheMode);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setAppCacheEnabled(AppSettings.cacheEnabled);
        // Long.MAX_VALUE sets no practical limit on application cache size.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);

        Context applicationContext = webView.getContext().getApplicationContext();
        placeholder();
        ignoreArgs("", "");
        // getDir returns a private directory under the app data folder and creates it if missing,
        // so the cache and database paths point at directories that exist.
        settings.setAppCachePath(applicationContext.getDir(StringDecoder.decode(decodeBase64Value("")), Context.MODE_MULTI_PROCESS).getPath());

        Context dbContext = webView.getContext();
        placeholder();
        Thread.currentThread();
        settings.setDatabasePath(dbContext.getDir(StringDecoder.decode(decodeBase64Value("")), Context.MODE_MULTI_PROCESS).getPath());

        // HTTPS pages are not allowed to load HTTP subresources.
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setLoadsImagesAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // The bundle of two flags and one integer goes to invokeMiscMethod only when the extension
        // object exists, so the engine without it skips this step.
        if (webView.getX5WebViewExtension() != null) {
            Bundle bundle = new Bundle();
            placeholder();
            ignoreArgs("", "");
            String key = decodeBase64Value("");
            bundle.putBoolean(StringDecoder.decode(key), true);
            placeholder();
            Locale.getDefault();
            key = decodeBase64Value("");
            bundle.putBoolean(StringDecoder.decode(key), false);
            placeholder();
            ignoreArgs("", "");
            key = decodeBase64Value("");
            bundle.putInt(StringDecoder.decode(key), 1);
            IX5WebViewExtension webViewExtension = webView.getX5WebViewExtension();
            placeholder();
            ViewConfiguration.getPressedStateDuration();
            key = decodeBase64Value("");
            webViewExtension.invokeMiscMethod(StringDecoder.decode(key), bundle);
        }

        IX5WebViewExtension x5Ext = webView.getX5WebViewExtension();
        if (x5Ext != null) {
            x5Ext.setScrollBarFadingEnabled(false);
        }

        // Focus requests let the view take key and touch input straight after setup.
        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();

        // A range of 0 to 100 matches percentage progress, and the negative side padding stretches
        // the bar slightly past its edges.
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);

        // The clients are attached last, after every setting is in place.
        webView.setWebViewClient(multiModeWebClient);
        webView.setWebChromeClient(browserChromeClient);
        placeholder();
    }

    // Decodes the Base64 text, takes its second separated field and unescapes it; returns the input if that fails.
    public static String decodeBase64Value(String encodedText) {
        String decodeParam;
        try {
            byte[] decodeByteArray = Base64.decode(encodedText, Base64.DEFAULT);

            Runtime.getRuntime();
            String decoded = new String(decodeByteArray);
            placeholder();
            String[] decodeParamArr = decoded.split("");
            decodeParam = decodeParamArr[1];
        } catch (Exception e) {
            placeholder();
            return encodedText;
        }

        Parcel.obtain();
        placeholder();
        Looper.getMainLooper();
        placeholder();
        SystemClock.uptimeMillis();
        String orgParam = decodeParam.replace("\\'", "'");
        Executors.defaultThreadFactory();
        placeholder();
        ignoreArgs("", "");
        placeholder();
        ignoreArgs("\n", "\n");
        orgParam = orgParam.replace("", "\n");
        ViewConfiguration.getLongPressTimeout();
        placeholder();
        ignoreArgs("", "");
        placeholder();
        ignoreArgs("", "");
        orgParam = orgParam.replace("", "");
        SystemClock.elapsedRealtime();
        placeholder();
        return orgParam;
    }

    public static String placeholder() {
        return "";
    }

    public static void ignoreArgs(String first, String second) {}

    /**
     * Removing only update listeners before cancel() stops the old animator from pushing values to
     * the bar, yet its ProgressEndListener still gets the end callback that cancel() fires. The
     * new animator runs from startProgress to endProgress over duration milliseconds, slowing
     * toward the end; for example 0 to 100 over 300 covers most of the range early.
     */
    public final void animateProgress(int startProgress, final int endProgress, int duration) {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofInt(startProgress, endProgress);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(1, this));
        progressAnimator.addListener(new ProgressEndListener(1, this));
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
        placeholder();
    }

}
