/*
 * Routes WebView browser-chrome callbacks into a BrowserView and its hosting activity. It hides
 * the progress bar and reveals the page as loading advances, forwards page titles, shows page
 * alerts and confirms in a PromptDialog, and hands file chooser and permission requests to the
 * activity. Full-screen video works as a pair. onShowCustomView hides the WebView, attaches the
 * page's video view to the window's decor view and stores that view and its callback in the host.
 * onHideCustomView later removes that view, restores orientation and fullscreen state, and shows
 * the WebView again.
 */
package app.browser2;

import app.shell.R;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Message;
import android.os.SystemClock;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.browser.PromptDialog;
import app.browser3.AnalyticsEvent;
import app.tasks.BackgroundTask;

import app.core.startup.StartupApplication;
import app.core.startup.WebViewActivity;

import config.AppSettings;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Executors;

public final class ChromeClient extends WebChromeClient {
    public static final int defaultMode = 0;
    /**
     * Browser view whose context, views, progress value and custom-view fields the callbacks here
     * read or update.
     */
    public final BrowserView host;

    public ChromeClient(BrowserView host) {
        super();
        this.host = host;
        new ArrayList<>();
        getKey();
    }

    /**
     * Base64-decodes the input and keeps the segment after the first occurrence of the separator,
     * up to the next occurrence if there is one. It then turns backslash-quote into a quote and
     * backslash-n into a newline, and drops backslash-r. If any step fails, the input comes back
     * unchanged. Two such failures are invalid Base64 and a decoded text with no separator, which
     * leaves no element at index 1.
     */
    public static String decodeText(String encoded) {
        String text;
        try {
            Executors.defaultThreadFactory();
            String decoded = new String(Base64.decode(encoded, 0));
            getKey();
            doNothing("\u00f9b\u010d", "\u00f9b\u010d");
            text = decoded.split("\u00f9b\u010d")[1];
        } catch (Exception decodeError) {
            getKey();
            return encoded;
        }
        ViewConfiguration.getPressedStateDuration();
        getKey();
        doNothing("\\'", "\\'");
        getKey();
        ViewConfiguration.getPressedStateDuration();
        text = text.replace("\\'", "'");
        Collections.emptySet();
        getKey();
        doNothing("\\n", "\\n");
        getKey();
        VelocityTracker.obtain();
        text = text.replace("\\n", "\n");
        Collections.emptySet();
        getKey();
        SystemClock.uptimeMillis();
        getKey();
        doNothing("", "");
        text = text.replace("\\r", "");
        SystemClock.elapsedRealtime();
        getKey();
        return text;
    }

    public static String getKey() {
        return "gdubk08_qae9f5fthw1v4zx0c1ruoc4ulynxh1i";
    }

    public static void doNothing(String a, String b) {}

    @Override
    public final View getVideoLoadingProgressView() {
        BrowserView view = this.host;
        if (view.loadingView == null) {
            LayoutInflater inflater = LayoutInflater.from(view.context);
            View loadingView = inflater.inflate(R.layout.ag, null);
            view.loadingView = loadingView;
        }
        View loadingView = view.loadingView;
        getKey();
        return loadingView;
    }

    @Override
    public final boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public final void onHideCustomView() {
        Context context;
        boolean fullscreenDisabled = AppSettings.disableFullscreenVideo;
        // With fullscreen video disabled, onShowCustomView never attaches a custom view, so there
        // is nothing to undo here.
        if (!fullscreenDisabled) {
            BrowserView view = this.host;
            // Returns early when no video view is showing, so a repeated hide call does nothing.
            if (view.customView == null) {
                getKey();
                return;
            }
            context = view.context;
            String orientation = AppSettings.orientation;
            getKey();
            // Sets landscape when the orientation setting equals the decoded constant, and
            // portrait for any other value.
            ViewConfiguration.getLongPressTimeout();
            ((Activity) context).setRequestedOrientation(
                    !orientation.equals(decodeText("x5rDucSPw7lixI1mYWxzZcO5YsSNZu6fiMSP"))
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            view.customView.setVisibility(View.GONE);
            Activity activity = (Activity) context;
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(view.customView);
            // The reference is cleared before the callback is notified, so any hide call that
            // follows finds no custom view and returns at the check above.
            view.customView = null;
            view.customViewCallback.onCustomViewHidden();
            view.webView.setVisibility(View.VISIBLE);
            // Returns the activity to the user's fullscreen setting, undoing the forced fullscreen
            // from onShowCustomView.
            if (context instanceof WebViewActivity) {
                ((WebViewActivity) context).setFullscreen(AppSettings.fullscreen);
            }
        }
        getKey();
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning true tells the WebView that this client answers the alert, so the JsResult
        // must later be confirmed or cancelled. The two buttons get handlers with distinct codes.
        try {
            Context context = host.context;
            PromptDialog dialog = new PromptDialog(context);
            dialog.message = context.getString(R.string.au);
            dialog.htmlMessage = message;
            dialog.positiveText = context.getString(R.string.ak);
            dialog.positiveListener = new JsResultHandler(result, 1);
            dialog.negativeText = context.getString(R.string.ai);
            dialog.negativeListener = new JsResultHandler(result, 0);
            dialog.show();
            return true;
        } catch (Exception e) {
            // If the dialog cannot be built or shown, the alert is cancelled at once, so the
            // page's script is not left waiting for an answer.
            result.cancel();
            return true;
        }
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Builds the same dialog as onJsAlert, but with its own message string and handler codes 3
        // and 2 in place of 1 and 0.
        Context context = host.context;
        PromptDialog dialog = new PromptDialog(context);
        dialog.message = context.getString(R.string.av);
        dialog.htmlMessage = message;
        dialog.positiveText = context.getString(R.string.ak);
        dialog.positiveListener = new JsResultHandler(result, 3);
        dialog.negativeText = context.getString(R.string.ai);
        dialog.negativeListener = new JsResultHandler(result, 2);
        dialog.show();
        return true;
    }

    /**
     * Hands the request to a BackgroundTask with code 10, run on the UI thread. This method itself
     * neither grants nor denies the request.
     */
    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        ((Activity) host.context).runOnUiThread(new BackgroundTask(this, 10, request));
        getKey();
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        BrowserView host = this.host;
        int currentProgress = host.progress;
        // These checks test the new progress value. Once the host's own progress is at least 95,
        // any report of 40 or more animates it to 100. At 40 the progress bar is hidden, and at 60
        // the WebView is made visible. For example, host progress 97 with a report of 50 animates
        // from 97 to 100 and hides the bar. A hidden WebView stays hidden until a report of 60.
        if (currentProgress >= 95 && progress >= 40) {
            host.animateProgress(currentProgress, 100, 100);
        }
        if (progress >= 40 && host.progressBar.getVisibility() == View.VISIBLE) {
            host.progressBar.setVisibility(View.GONE);
        }
        if (progress >= 60 && host.webView.getVisibility() != View.VISIBLE) {
            host.webView.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(view, progress);
        getKey();
    }

    @Override
    public final void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
        getKey();
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        BrowserView host = this.host;
        host.getClass();
        WebViewActivity activity = host.activity;
        // The page title goes to the activity's onUrlEntered only when the host has an activity.
        if (activity != null) {
            activity.onUrlEntered(title);
        }
        getKey();
    }

    @Override
    public final void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
        getKey();
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // On every call an analytics event is posted, two static startup flags are set and the
        // activity is forced fullscreen, all before the disabled check.
        AnalyticsEvent event = new AnalyticsEvent(332341);
        EventBus eventBus = EventBus.getDefault();
        eventBus.post(event);
        StartupApplication.enabled = true;
        StartupApplication.fullscreenVideo = true;
        BrowserView host = this.host;
        Context context = host.context;
        if (context instanceof WebViewActivity) {
            ((WebViewActivity) context).setFullscreen(true);
        }
        boolean fullscreenDisabled = AppSettings.disableFullscreenVideo;
        // With fullscreen video disabled, the view is declined at once and the activity returns to
        // the user's fullscreen setting. The WebView stays visible.
        if (fullscreenDisabled) {
            callback.onCustomViewHidden();
            if (context instanceof WebViewActivity) {
                ((WebViewActivity) context).setFullscreen(AppSettings.fullscreen);
            }
        } else {
            host.webView.setVisibility(View.GONE);
            // A second video view arriving while one is already showing is refused through its own
            // callback. The method then returns without showing the menu, and the WebView stays
            // hidden from the line above.
            if (host.customView != null) {
                callback.onCustomViewHidden();
                super.onShowCustomView(view, callback);
                getKey();
                return;
            }
            // A View can have only one parent and addView would throw otherwise, so the view is
            // detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // The view fills the whole window and goes on the decor view, so it covers the
            // activity's own layout.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            host.customView = view;
            ((ViewGroup) ((Activity) context).getWindow().getDecorView()).addView(host.customView, layoutParams);
            // Kept so that onHideCustomView can tell the page the video view was dismissed.
            host.customViewCallback = callback;
        }
        // When enabled, the activity's menu popup drops down from the menu button and is handed to
        // a PopupDismissThread started here. On this path the context is cast to WebViewActivity
        // without a type check.
        boolean showMenu = AppSettings.showMenuOnFullscreen;
        if (showMenu) {
            WebViewActivity activity = (WebViewActivity) context;
            PopupWindow popupWindow = activity.menuPopup;
            View menuButton = activity.findViewById(R.id.dm);
            popupWindow.showAsDropDown(menuButton);
            PopupDismissThread timer = new PopupDismissThread(popupWindow);
            timer.start();
        }
        super.onShowCustomView(view, callback);
        getKey();
    }

    @Override
    public final boolean onShowFileChooser(WebView view, ValueCallback valueCallback, WebChromeClient.FileChooserParams params) {
        // Stores the callback on the activity and opens its media picker. Returning true commits
        // the activity to delivering the chosen files through that callback.
        Context context = this.host.context;
        WebViewActivity activity = (WebViewActivity) context;
        activity.systemUploadCallback = valueCallback;
        activity.showMediaPicker();
        return true;
    }
}
