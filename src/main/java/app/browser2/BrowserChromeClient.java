/*
 * Handles the browser engine's page callbacks for one WebViewController: JavaScript alert and
 * confirm dialogs, geolocation and media permission prompts, file pickers, load progress, page
 * title, and entering and leaving full-screen video. Each callback reads or updates state kept on
 * the shared holder, such as its context, web view, progress bar, counter and the current custom
 * view with its callback. onShowCustomView stores the view and callback that onHideCustomView
 * later removes and notifies. Dialog buttons report back to the page through listener objects that
 * keep the JsResult or permission callback.
 */
package app.browser2;

import app.shell.R;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.browser.PromptDialog;
import app.browser3.AnalyticsEvent;
import org.greenrobot.eventbus.EventBus;
import app.tasks.BackgroundTask;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.core.startup.StartupApplication;
import app.core.startup.StringDecoder;
import app.core.startup.WebViewActivity;
import config.AppSettings;

public final class BrowserChromeClient extends WebChromeClient
{
  /**
   * Shared state for every callback; the constructor stores it and no method here reassigns it.
   */
  public final WebViewController holder;

  public BrowserChromeClient(WebViewController holder)
  {
    super();
    this.holder = holder;
    new ArrayList<>();
    marker();
  }

  public static void touch(String first, String second)
  {
  }

  /** Decodes Base64 text, keeps the part after the separator and unescapes it. */
  public static String decode(String encoded)
  {
    String part;
    try
    {
      Locale.getDefault();
      byte[] bytes = Base64.decode(encoded, 0);
      Thread.yield();
      String text = new String(bytes);
      marker();
      TimeUnit.values();
      String[] parts = text.split("");
      Collections.emptyList();
      part = parts[1];
    }
    catch (Exception e)
    {
      marker();
      return encoded;
    }
    Runtime.getRuntime();
    marker();
    Collections.emptySet();
    marker();
    touch("'", "'");
    String unescaped = part.replace("\\'", "'");
    TimeUnit.values();
    marker();
    System.currentTimeMillis();
    marker();
    touch("\n", "\n");
    String withNewlines = unescaped.replace("", "\n");
    System.nanoTime();
    marker();
    touch("", "");
    marker();
    Executors.defaultThreadFactory();
    String result = withNewlines.replace("", "");
    marker();
    return result;
  }

  public static String marker()
  {
    return "";
  }

  @Override
  public final View getVideoLoadingProgressView()
  {
    // The loading view is inflated on the first call and then cached on the controller, so later
    // calls return the same View instance.
    WebViewController controller = this.holder;
    if (controller.videoView == null)
      controller.videoView = LayoutInflater.from(controller.context).inflate(R.layout.ag, null);
    View videoView = controller.videoView;
    marker();
    return videoView;
  }

  @Override
  public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
  {
    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
  }

  @Override
  public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback)
  {
    WebViewController controller = this.holder;
    marker();
    // The dialog text puts the HTML-escaped host of the current page between a decoded prefix and
    // a decoded suffix.
    String prefix = StringDecoder.decode(decode(""));
    try
    {
      PromptDialog dialog = new PromptDialog(controller.context);
      dialog.message = controller.context.getString(R.string.au);
      // new URL throws for a null or malformed page URL, which skips the whole dialog through the
      // catch below.
      StringBuilder builder = new StringBuilder(prefix).append(TextUtils.htmlEncode(new URL(controller.webView.getUrl()).getHost()));
      marker();
      touch("", "");
      dialog.htmlMessage = builder.append(StringDecoder.decode(decode(""))).toString();
      marker();
      touch("", "");
      dialog.positiveText = StringDecoder.decode(decode(""));
      // The allow button gets the engine's callback and the origin, so the grant or refusal is
      // reported for the origin that asked.
      dialog.positiveListener = new GeolocationAllowListener(this, callback, origin);
      marker();
      Calendar.getInstance();
      dialog.negativeText = StringDecoder.decode(decode(""));
      dialog.negativeListener = new ChromeDialogListener(0, this);
      dialog.show();
    }
    catch (Exception e)
    {
      // no prompt when the page url cannot be parsed or the dialog fails
    }
    // The superclass handler runs whether or not the dialog was shown.
    super.onGeolocationPermissionsShowPrompt(origin, callback);
    marker();
  }

  @Override
  public final void onHideCustomView()
  {
    if (!AppSettings.disableFullscreenVideo)
    {
      WebViewController controller = this.holder;
      // A null custom view means nothing is in full screen, so repeated or unmatched hide calls
      // return without side effects.
      if (controller.customView == null)
      {
        marker();
        return;
      }
      Context context = controller.context;
      Activity activity = (Activity)context;
      String orientation = AppSettings.orientation;
      marker();
      touch("", "");
      // Landscape is chosen only when the configured orientation equals the decoded value; any
      // other setting restores portrait.
      activity.setRequestedOrientation(!orientation.equals(decode("")) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      controller.customView.setVisibility(View.GONE);
      ((ViewGroup)((Activity)context).getWindow().getDecorView()).removeView(controller.customView);
      // The reference is cleared before the player is notified, so a following onShowCustomView
      // does not see a stale view and refuse the new one.
      controller.customView = null;
      controller.customViewCallback.onCustomViewHidden();
      controller.webView.setVisibility(View.VISIBLE);
      // Restores the app's own full-screen setting, which onShowCustomView had forced on.
      if (context instanceof WebViewActivity)
        ((WebViewActivity)context).setFullscreen(AppSettings.fullscreen);
    }
    marker();
  }

  @Override
  public final boolean onJsAlert(WebView view, String url, String message, JsResult result)
  {
    // Returning true below tells the engine the app handles the alert, so the page stays blocked
    // until a listener confirms or cancels the result.
    Context context = this.holder.context;
    try
    {
      PromptDialog dialog = new PromptDialog(context);
      dialog.message = context.getString(R.string.au);
      dialog.htmlMessage = TextUtils.htmlEncode(message);
      dialog.positiveText = context.getString(R.string.ak);
      dialog.positiveListener = new JsResultListener(result, 1);
      dialog.negativeText = context.getString(R.string.ai);
      dialog.negativeListener = new JsResultListener(result, 0);
      dialog.show();
    }
    catch (Exception e)
    {
      // the alert is still reported as handled, and the page is released
      result.cancel();
    }
    return true;
  }

  @Override
  public final boolean onJsConfirm(WebView view, String url, String message, JsResult result)
  {
    WebViewController controller = this.holder;
    // Unlike onJsAlert there is no catch here, so an exception while building or showing the
    // dialog reaches the caller and the result is left pending.
    PromptDialog dialog = new PromptDialog(controller.context);
    Context context = controller.context;
    dialog.message = context.getString(R.string.av);
    dialog.htmlMessage = TextUtils.htmlEncode(message);
    dialog.positiveText = context.getString(R.string.ak);
    // The confirm dialog uses codes 3 and 2 where the alert dialog uses 1 and 0, so
    // JsResultListener can tell which dialog and which button fired.
    dialog.positiveListener = new JsResultListener(result, 3);
    dialog.negativeText = context.getString(R.string.ai);
    dialog.negativeListener = new JsResultListener(result, 2);
    dialog.show();
    return true;
  }

  @Override
  public final void onPermissionRequest(PermissionRequest request)
  {
    ((Activity)this.holder.context).runOnUiThread(new BackgroundTask(this, 11, request));
    marker();
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress)
  {
    WebViewController controller = this.holder;
    int counter = controller.counter;
    // Once the counter has reached 95 and the page is at least 40% loaded, the bar is animated the
    // rest of the way; for example counter 96 and progress 45 animate 96 to 100 over 100 ms.
    if ((counter >= 95) && (newProgress >= 40))
      controller.animateProgress(counter, 100, 100);
    if ((newProgress >= 40) && (controller.progressBar.getVisibility() == View.VISIBLE))
      controller.progressBar.setVisibility(View.GONE);
    // The web view is revealed only from 60% onward, after the progress bar was hidden at 40%.
    if ((newProgress >= 60) && (controller.webView.getVisibility() != View.VISIBLE))
      controller.webView.setVisibility(View.VISIBLE);
    super.onProgressChanged(view, newProgress);
    marker();
  }

  @Override
  public final void onReceivedIcon(WebView view, Bitmap icon)
  {
    super.onReceivedIcon(view, icon);
    marker();
  }

  @Override
  public final void onReceivedTitle(WebView view, String title)
  {
    super.onReceivedTitle(view, title);
    // The title is passed on only when the controller has an activity attached.
    WebViewActivity activity = this.holder.activity;
    if (activity != null)
      activity.onUrlEntered(title);
    marker();
  }

  @Override
  public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed)
  {
    super.onReceivedTouchIconUrl(view, url, precomposed);
    marker();
  }

  @Override
  public final void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback)
  {
    // Before any branch the event is posted, both global flags are set and the activity goes full
    // screen, even when full-screen video is disabled.
    AnalyticsEvent event = new AnalyticsEvent(332341);
    EventBus.getDefault().post(event);
    StartupApplication.enabled = true;
    StartupApplication.fullscreenVideo = true;
    WebViewController controller = this.holder;
    Context context = controller.context;
    if (context instanceof WebViewActivity)
      ((WebViewActivity)context).setFullscreen(true);
    if (AppSettings.disableFullscreenVideo)
    {
      // With full-screen video disabled, the player is told at once that its view is hidden, and
      // the saved full-screen setting is restored.
      callback.onCustomViewHidden();
      if (context instanceof WebViewActivity)
        ((WebViewActivity)context).setFullscreen(AppSettings.fullscreen);
    }
    else
    {
      controller.webView.setVisibility(View.GONE);
      // Only one custom view is kept at a time: while one is already shown, the new request is
      // refused through its callback and the method returns early.
      if (controller.customView != null)
      {
        callback.onCustomViewHidden();
        super.onShowCustomView(view, callback);
        marker();
        return;
      }
      // A view may have only one parent, so it is detached before being added to the window's
      // decor view, where addView would otherwise throw.
      if (view.getParent() != null)
        ((ViewGroup)view.getParent()).removeView(view);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      controller.customView = view;
      ((ViewGroup)((Activity)context).getWindow().getDecorView()).addView(controller.customView, params);
      // The callback is stored so onHideCustomView can notify the player when leaving full screen.
      controller.customViewCallback = callback;
    }
    if (AppSettings.showMenuOnFullscreen)
    {
      // The cast assumes the context is a WebViewActivity when the menu option is on; the popup is
      // anchored to that activity's view and handed to a PopupDismissThread.
      WebViewActivity host = (WebViewActivity)context;
      PopupWindow popup = host.menuPopup;
      popup.showAsDropDown(host.findViewById(R.id.dm));
      new PopupDismissThread(popup).start();
    }
    super.onShowCustomView(view, callback);
    marker();
  }

  @Override
  public final boolean onShowFileChooser(WebView view, ValueCallback callback, WebChromeClient.FileChooserParams params)
  {
    Context context = this.holder.context;
    ((WebViewActivity)context).uploadCallbackMulti = callback;
    ((WebViewActivity)context).showMediaPicker();
    return true;
  }

  @Override
  public final void openFileChooser(ValueCallback callback, String acceptType, String capture)
  {
    Context context = this.holder.context;
    ((WebViewActivity)context).uploadCallback = callback;
    ((WebViewActivity)context).showMediaPicker();
    marker();
  }
}
