/*
 * Sets up one embedded browser page: it creates the page and chrome clients and a JavaScript
 * bridge, applies text zoom, cache, storage and security settings, and prepares the progress bar.
 * Settings are applied before the clients are attached at the end of the constructor. The instance
 * then serves as shared state (context, web view, progress bar, custom view) for those clients,
 * and animateProgress drives the progress value through a single ValueAnimator at a time.
 */
package app.browser2;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import java.util.ArrayList;

import app.browser.BrowserViewClient;
import app.core.startup.StartupApplication;
import app.core.startup.StringDecoder;
import app.core.startup.WebViewActivity;
import app.shell.web.view.WebViewHolderCompat;
import config.AppSettings;
import display.ZoomPrefs;

public final class BrowserView
{
  public final WebViewActivity activity;
  public View customView;
  public WebChromeClient.CustomViewCallback customViewCallback;
  public final Context context;
  public View loadingView;
  public final ProgressBar progressBar;
  public int progress = 0;
  /**
   * Holds the animator of the current progress animation so a new animation can cancel the
   * previous one.
   */
  public ValueAnimator progressAnimator;
  public WebSettings settings;
  public final WebViewHolderCompat webView;

  public BrowserView(WebViewActivity activity, WebViewHolderCompat webView, ProgressBar progressBar, WebViewActivity context)
  {
    new ArrayList<>();
    BrowserViewClient viewClient = new BrowserViewClient(1, this);
    ChromeClient chromeClient = new ChromeClient(this);
    this.activity = activity;
    this.webView = webView;
    this.progressBar = progressBar;
    this.context = context;
    this.settings = webView.getSettings();
    WebBridge bridge = new WebBridge(this);
    marker();
    // Exposes the bridge to page scripts under a decoded name; only its methods marked
    // @JavascriptInterface can be called from JavaScript.
    webView.addJavascriptInterface(bridge, StringDecoder.decode(decode("")));
    WebSettings currentSettings = this.settings;
    currentSettings.setBlockNetworkImage(false);
    Context appContext = StartupApplication.instance;
    // The app instance is needed to open shared preferences, so construction fails fast without
    // it.
    if (appContext == null)
      throw new IllegalStateException();
    int savedZoom = ZoomPrefs.textZoom;
    SharedPreferences prefs = AppSettings.prefs;
    marker();
    // Preferences are created lazily in multi-process mode and cached on AppSettings for other
    // readers.
    if (prefs == null)
      AppSettings.prefs = appContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
    SharedPreferences currentPrefs = AppSettings.prefs;
    marker();
    touch("", "");
    // fall back to 100% when the stored zoom is too small
    if ((ZoomPrefs.textZoom = currentPrefs.getInt("", savedZoom)) < 50)
    {
      ZoomPrefs.textZoom = 100;
      Context instance = StartupApplication.instance;
      if (instance == null)
        throw new IllegalStateException();
      int zoom = ZoomPrefs.textZoom;
      if (AppSettings.prefs == null)
        AppSettings.prefs = instance.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
      // commit writes synchronously, so the corrected value is saved before the settings below use
      // it.
      AppSettings.prefs.edit().putInt("", zoom).commit();
    }
    int textZoom = ZoomPrefs.textZoom;
    this.settings.setTextZoom(textZoom);
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setAllowFileAccess(true);
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    webSettings.setSupportZoom(false);
    webSettings.setBuiltInZoomControls(false);
    webSettings.setDisplayZoomControls(false);
    webSettings.setUseWideViewPort(true);
    webSettings.setSupportMultipleWindows(false);
    webSettings.setLoadWithOverviewMode(true);
    String userAgent = AppSettings.userAgent;
    marker();
    Resources.getSystem();
    // The user agent is replaced only when the configured one is non-empty; otherwise the engine's
    // default stays.
    if (!"".equals(userAgent))
      webSettings.setUserAgentString(AppSettings.userAgent);
    int cacheMode;
    // With caching off, every load goes to the network instead of using cached responses.
    if (AppSettings.cacheEnabled)
    {
      webView.getContext();
      cacheMode = WebSettings.LOAD_DEFAULT;
    }
    else
    {
      cacheMode = WebSettings.LOAD_NO_CACHE;
    }
    webSettings.setCacheMode(cacheMode);
    webSettings.setDatabaseEnabled(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setGeolocationEnabled(true);
    webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    Context applicationContext = webView.getContext().getApplicationContext();
    marker();
    touch("", "");
    applicationContext.getDir(StringDecoder.decode(decode("")), Context.MODE_MULTI_PROCESS).getPath();
    Context viewContext = webView.getContext();
    marker();
    ViewConfiguration.getLongPressTimeout();
    // Database storage is placed in an app-private directory obtained from the view's context.
    webSettings.setDatabasePath(viewContext.getDir(StringDecoder.decode(decode("")), Context.MODE_MULTI_PROCESS).getPath());
    // Pages served over HTTPS may not load any HTTP subresources.
    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    webSettings.setLoadsImagesAutomatically(true);
    webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    webView.setEnabled(true);
    webView.requestFocus();
    webView.requestFocus(View.FOCUS_DOWN);
    webView.requestFocusFromTouch();
    progressBar.setProgress(0);
    progressBar.setMax(100);
    progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
    progressBar.setPadding(-5, 0, -5, 0);
    progressBar.setSecondaryProgress(0);
    // The clients are attached last, after every setting above is in place.
    webView.setWebViewClient(viewClient);
    webView.setWebChromeClient(chromeClient);
    marker();
  }

  public static String marker()
  {
    return "";
  }

  /** Decodes Base64 text, keeps the part after the separator and unescapes it. */
  public static String decode(String encoded)
  {
    String part;
    try
    {
      VelocityTracker.obtain();
      byte[] bytes = Base64.decode(encoded, 0);
      ViewConfiguration.getLongPressTimeout();
      String text = new String(bytes);
      marker();
      touch("", "");
      String[] parts = text.split("");
      ViewConfiguration.getLongPressTimeout();
      part = parts[1];
    }
    catch (Exception e)
    {
      marker();
      return encoded;
    }
    VelocityTracker.obtain();
    marker();
    touch("\\'", "\\'");
    marker();
    touch("'", "'");
    String unescaped = part.replace("\\'", "'");
    System.currentTimeMillis();
    marker();
    touch("", "");
    marker();
    Looper.getMainLooper();
    String withNewlines = unescaped.replace("", "\n");
    SystemClock.uptimeMillis();
    marker();
    touch("", "");
    marker();
    touch("", "");
    String result = withNewlines.replace("", "");
    marker();
    return result;
  }

  public static void touch(String first, String second)
  {
  }

  public final void animateProgress(int from, int to, int duration)
  {
    // A running animation is stopped and its update listeners are removed first, so it cannot keep
    // writing progress alongside the new one.
    ValueAnimator animator = this.progressAnimator;
    if ((animator != null) && (animator.isRunning()))
    {
      this.progressAnimator.removeAllUpdateListeners();
      this.progressAnimator.cancel();
    }
    this.progressAnimator = ValueAnimator.ofInt(from, to);
    this.progressAnimator.addUpdateListener(new ProgressUpdateListener(0, this));
    this.progressAnimator.addListener(new ProgressEndListener(0, this));
    this.progressAnimator.setDuration(duration);
    // A decelerate interpolator makes the bar move fast at first and slow near the target, for
    // example 95 to 100 over 100 ms.
    this.progressAnimator.setInterpolator(new DecelerateInterpolator());
    this.progressAnimator.start();
    marker();
  }
}
