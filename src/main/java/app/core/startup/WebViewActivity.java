/*
 * Hosts a web page in one of two engines, the X5-based BrowserWebView held in x5WebView or the
 * WebViewHolderCompat in fallbackWebView, and most navigation helpers pick one by testing whether
 * currentView is a BrowserWebView. onCreate applies window options from AppSettings, inflates the
 * layout, wires toolbar and menu listeners, registers with EventBus, may request runtime
 * permissions and may show startup dialogs and a stored-date check. loadStartUrl builds the first
 * address from the configured start URLs plus a hashed device-derived suffix, and loadUrl sends
 * any address to whichever engine is active. File-chooser results come back through
 * onActivityResult and handleFileResult into one of three upload callbacks, each called once and
 * then cleared. EventBus messages delivered on the main thread either load a URL or start a
 * delayed menu listener.
 */
package app.core.startup;

import app.shell.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.browser.AttachmentClickListener;
import app.browser.ButtonClickListener;
import app.browser.DialogCancelListener;
import app.browser.EnterKeyListener;
import browser.LinkMenuListener;
import app.browser.PromptDialog;
import app.browser.ViewClickListener;

import dialogs.DialogDismissListener;

import app.browser3.AnalyticsEvent;
import app.browser3.BrowserHelper;
import support.NegativeButtonListener;
import support.PageLoader;
import support.PositiveButtonListener;
import app.browser3.PreferenceCache;

import app.state.AppState;
import app.tasks.BackgroundTask;
import tasks.TouchListener;
import tasks.UrlTextWatcher;
import app.tasks.UrlTitleFocusListener;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.commonsdk.UMConfigure;

import alert.DialogBuilder;
import alert.DialogHandle;
import alert.DialogParams;
import alert.TimerHandler;

import runner.UrlRunnable;

import permission.PermissionChecker;

import display.ZoomPrefs;

import config.AppSettings;

import compat.CutoutHelper;

import media.MediaScanner;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import app.shell.web.view.WebViewHolderCompat;
import app.shell.web.view.BrowserWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields are public, and the listener objects created in onCreate are built with this activity, so
 * they can read and change its state directly.
 */
public class WebViewActivity extends Activity {

    static {
        emptyString();
        Calendar.getInstance();
        String first = StringDecoder.decode(decodeString(""));
        emptyString();
        noOp("", "");
        String second = StringDecoder.decode(decodeString(""));
        // keys is filled once, during class initialization and before any instance exists, with
        // the two strings built just above, in that order.
        keys = new String[]{first, second};
        emptyString();
    }

    /**
     * The array reference is final, but because the array is public its elements can still be
     * replaced by any code that holds it.
     */
    public static final String[] keys;

    public WebViewActivity hostActivity;
    public BrowserWebView x5WebView;
    public WebViewHolderCompat fallbackWebView;
    public EditText urlInput;
    public FrameLayout webContainer;
    public ViewGroup currentView;
    public FrameLayout loadingContainer;
    public TextView noticeView;
    /**
     * Set from the launch intent's data or from an EventBus message that arrives before the page
     * is ready. loadStartUrl loads it in preference to the generated start address.
     */
    public URL pageUrl;
    /**
     * Starts empty and is replaced by loadStartUrl with the chosen start URL plus its query
     * suffix.
     */
    public String currentUrl = "";
    public WebView webView;
    public LinearLayout toolbar;
    /**
     * Single-URI upload callback used with the BrowserWebView engine. onActivityResult and
     * cancelFileCallbacks null it after one delivery.
     */
    public ValueCallback uploadCallback;
    /**
     * Multi-URI upload callback for the BrowserWebView engine. When it and uploadCallback are both
     * set, camera and chooser results go here first.
     */
    public ValueCallback uploadCallbackMulti;
    public ImageButton backButton;
    public ImageButton forwardButton;
    public ImageButton searchButton;
    public ImageButton refreshButton;
    public ImageButton homeButton;
    public ImageView logoView;
    public ViewGroup adContainer;
    /**
     * Photo destination handed to the camera app. On request code 11 with RESULT_OK,
     * onActivityResult delivers it as the upload result.
     */
    public Uri cameraImageUri;
    public final Handler uiHandler = StartupApplication.mainHandler;
    /**
     * At most one permission dialog is kept here. checkStoragePermission dismisses the previous
     * one before showing a new one, so dialogs do not stack.
     */
    public DialogHandle permissionDialog;
    public ProgressBar progressBar = null;
    public TextView titleView;
    public View footerView;
    public PopupWindow menuPopup;
    /**
     * Updated by checkStoragePermission and by onRequestPermissionsResult for request code 1.
     */
    public boolean storagePermissionGranted = false;
    /**
     * Upload callback for the fallback engine. It is only touched when currentView is not a
     * BrowserWebView.
     */
    public android.webkit.ValueCallback systemUploadCallback;
    /**
     * Time of the last back press that showed the exit toast. Because it is static it lasts for
     * the whole process, and its starting value of 0 means the first press always shows the toast.
     */
    public static long startTime;
    /**
     * onCreate posts message 1 to it after a 10 ms delay, and onDestroy clears every queued
     * message.
     */
    public final TimerHandler timerHandler = new TimerHandler(this);
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;

    public WebViewActivity() {
        emptyString();
        noOp("", "");
        emptyString();
    }

    public static void noOp(String a, String b) {
    }

    public static String emptyString() {
        return "";
    }

    /**
     * Returns true as soon as url starts with any of four fixed prefixes, checked in order, and
     * false when none match. A null url throws NullPointerException from startsWith.
     */
    public static boolean isExternalScheme(WebViewActivity activity, String url) {
        emptyString();
        noOp("", "");
        if (!url.startsWith(StringDecoder.decode(decodeString("")))) {
            emptyString();
            noOp("", "");
            if (!url.startsWith(StringDecoder.decode(decodeString("")))) {
                emptyString();
                Looper.getMainLooper();
                if (!url.startsWith(StringDecoder.decode(decodeString("")))) {
                    emptyString();
                    if (!url.startsWith(StringDecoder.decode(decodeString("")))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Launches the URL as an Android intent URI. If nothing resolves the parsed intent, it is
     * replaced by a plain intent built from a fixed action with the URL as data. Any failure, such
     * as a malformed URI or no handling activity, is logged and swallowed, so the caller gets no
     * signal.
     */
    public static void openExternalIntent(WebViewActivity activity, String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // An intent taken from web content may only reach browsable, implicitly resolved activities
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing both is needed because a selector could still route the intent to an
            // explicit target even after the component is cleared.
            intent.setComponent(null);
            intent.setSelector(null);
            // resolveActivity with flags 0 returns null when no installed activity matches the
            // cleaned intent, and only then is the fallback intent built.
            if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
                emptyString();
                noOp("", "");
                if (url.contains(StringDecoder.decode(decodeString("")))) {
                    emptyString();
                    noOp("", "");
                    String action = StringDecoder.decode(decodeString(""));
                    intent = new Intent(action);
                    intent.setData(Uri.parse(url));
                } else {
                    emptyString();
                    Collections.emptyList();
                    String action = StringDecoder.decode(decodeString(""));
                    Uri uri = Uri.parse(url);
                    intent = new Intent(action, uri);
                }
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            emptyString();
            Calendar.getInstance();
            Log.e("==", e.getMessage());
        }
        emptyString();
    }

    /**
     * Looks for a preferred browser among the activities that answer a fixed action and category.
     * The first one, in query order, whose lowercase label contains any of three fixed words gets
     * an explicit view intent and the method returns. With no such match it shows the system
     * chooser, but only if some activity can handle the view intent, and otherwise does nothing.
     */
    public static void launchBrowserChooser(WebViewActivity activity, String url) {
        PackageManager pm = activity.getPackageManager();
        emptyString();
        noOp("", "");
        String queryAction = StringDecoder.decode(decodeString(""));
        Intent intent = new Intent(queryAction, null);
        emptyString();
        TimeUnit.values();
        intent.addCategory(StringDecoder.decode(decodeString("")));
        // MATCH_DEFAULT_ONLY limits the results to activities that accept the default category,
        // the same set an implicit startActivity would consider.
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        emptyString();
        Runtime.getRuntime();
        String viewAction = StringDecoder.decode(decodeString(""));
        if (apps != null && apps.size() > 0) {
            for (ResolveInfo app : apps) {
                String appName = pm.getApplicationLabel(app.activityInfo.applicationInfo).toString()
                        .toLowerCase(Locale.ROOT);
                emptyString();
                noOp("", "");
                if (!appName.contains(StringDecoder.decode(decodeString("")))) {
                    emptyString();
                    Runtime.getRuntime();
                    if (!appName.contains(StringDecoder.decode(decodeString("")))) {
                        emptyString();
                        Looper.getMainLooper();
                        if (!appName.contains(StringDecoder.decode(decodeString("")))) {
                            continue;
                        }
                    }
                }
                Intent i = new Intent();
                i.setAction(viewAction);
                i.setData(Uri.parse(url));
                ActivityInfo activityInfo = app.activityInfo;
                // setClassName makes the intent explicit, so the chosen package and activity open
                // without a chooser.
                i.setClassName(activityInfo.packageName, activityInfo.name);
                activity.startActivity(i);
                emptyString();
                return;
            }
        }
        Intent i = new Intent();
        i.setAction(viewAction);
        i.setData(Uri.parse(url));
        if (i.resolveActivity(activity.getPackageManager()) != null) {
            i.resolveActivity(activity.getPackageManager());
            // Intent.createChooser shows the picker every time, even if the user has set a default
            // handler for the view intent.
            activity.startActivity(Intent.createChooser(i, activity.getString(R.string.aj)));
        }
        emptyString();
    }

    // Base64-decodes the payload, takes its second part and unescapes it
    public static String decodeString(String encoded) {
        String payload;
        try {
            Collections.emptyList();
            byte[] decoded = Base64.decode(encoded, Base64.DEFAULT);
            System.nanoTime();
            // new String(byte[]) uses the platform default charset, which is UTF-8 on Android.
            String temp = new String(decoded);
            emptyString();
            Locale.getDefault();
            String[] parts = temp.split("");
            ViewConfiguration.getLongPressTimeout();
            payload = parts[1];
        } catch (Exception e) {
            emptyString();
            return encoded;
        }
        emptyString();
        noOp("\\'", "\\'");
        emptyString();
        ViewConfiguration.getLongPressTimeout();
        // Turns each escaped quote (a backslash followed by an apostrophe) back into a plain
        // apostrophe before the remaining replacements run.
        String unescaped = payload.replace("\\'", "'");
        Locale.getDefault();
        emptyString();
        TimeUnit.values();
        emptyString();
        String withNewlines = unescaped.replace("", "\n");
        emptyString();
        VelocityTracker.obtain();
        emptyString();
        VelocityTracker.obtain();
        String result = withNewlines.replace("", "");
        Calendar.getInstance();
        emptyString();
        return result;
    }

    /**
     * Dims a toolbar arrow to alpha 120 out of 255 (about 47 percent opaque) when the active
     * engine cannot move that way, and shows it fully opaque when it can. A null currentView fails
     * the instanceof test, so that case reads from fallbackWebView.
     */
    public final void updateNavButtons() {
        if (currentView instanceof BrowserWebView) {
            if (x5WebView.canGoBack()) {
                backButton.setAlpha(255);
            } else {
                backButton.setAlpha(120);
            }
            if (x5WebView.canGoForward()) {
                forwardButton.setAlpha(255);
            } else {
                forwardButton.setAlpha(120);
            }
        } else {
            if (fallbackWebView.canGoBack()) {
                backButton.setAlpha(255);
            } else {
                backButton.setAlpha(120);
            }
            if (fallbackWebView.canGoForward()) {
                forwardButton.setAlpha(255);
            } else {
                forwardButton.setAlpha(120);
            }
        }
        emptyString();
    }

    /**
     * Resets the flag, then decides by API level. On API 30 and above it asks whether the app has
     * all-files access. On API 23 and below it sets the flag with no check. Between those levels
     * it checks one runtime permission. When access is missing it shows a dialog and returns false
     * right away, so any later grant has to reach the flag through the dialog listeners or
     * onRequestPermissionsResult.
     */
    public final boolean checkStoragePermission() {
        storagePermissionGranted = false;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                storagePermissionGranted = true;
            } else {
                if (permissionDialog != null) {
                    permissionDialog.dismissDialog();
                    permissionDialog = null;
                }
                DialogBuilder builder = new DialogBuilder(this);
                builder.params.title = getText(R.string.b6);
                builder.params.message = getText(R.string.as);
                builder.params.positiveText = getText(R.string.ai);
                // Only the API 30 and above dialog gets a positive button. The runtime-permission
                // dialog further down has only a cancel listener.
                builder.params.positiveListener = new AttachmentClickListener(this, 1);
                builder.setCancelListener(new AttachmentClickListener(this, 0));
                permissionDialog = builder.create();
                permissionDialog.show();
            }
        } else if (sdkVersion <= Build.VERSION_CODES.M) {
            storagePermissionGranted = true;
        } else {
            emptyString();
            noOp("", "");
            int result = PermissionChecker.check(this, StringDecoder.decode(decodeString("")));
            if (result == PackageManager.PERMISSION_GRANTED) {
                storagePermissionGranted = true;
            } else {
                if (permissionDialog != null) {
                    permissionDialog.dismissDialog();
                    permissionDialog = null;
                }
                DialogBuilder builder = new DialogBuilder(this);
                builder.params.title = getText(R.string.b6);
                builder.params.message = getText(R.string.as);
                builder.setCancelListener(new AttachmentClickListener(this, 2));
                permissionDialog = builder.create();
                permissionDialog.show();
            }
        }
        return storagePermissionGranted;
    }

    /**
     * Does nothing unless x5WebView exists and exposes its extension interface. Otherwise it packs
     * two boolean options and one int option (value 2) into a Bundle and passes them to the
     * extension's invokeMiscMethod under a fixed method key.
     */
    public final void applyX5Settings() {
        com.tencent.smtt.sdk.WebView view = this.x5WebView;
        if (view != null && view.getX5WebViewExtension() != null) {
            Bundle settings = new Bundle();
            emptyString();
            noOp("", "");
            settings.putBoolean(StringDecoder.decode(decodeString("")), true);
            emptyString();
            noOp("", "");
            settings.putBoolean(StringDecoder.decode(decodeString("")), false);
            emptyString();
            System.currentTimeMillis();
            settings.putInt(StringDecoder.decode(decodeString("")), 2);
            IX5WebViewExtension ext = this.x5WebView.getX5WebViewExtension();
            emptyString();
            VelocityTracker.obtain();
            String x5Key = StringDecoder.decode(decodeString(""));
            ext.invokeMiscMethod(x5Key, settings);
        }
        emptyString();
    }

    /**
     * When promptOnExit is off, exit needs two presses within 2000 ms. For example, a press at
     * t=10000 shows the toast and records 10000, a press at t=11500 (1500 ms later) finishes and
     * ends the process, and a press at t=12500 (2500 ms later) only shows the toast again. When
     * promptOnExit is on, a confirm dialog is shown instead, with listener codes 5 and 4 for its
     * buttons.
     */
    public final void exitOnDoubleBack() {
        if (!AppSettings.promptOnExit) {
            if (System.currentTimeMillis() - startTime > 2000L) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.b3), Toast.LENGTH_SHORT).show();
                startTime = System.currentTimeMillis();
            } else {
                finish();
                Collections.emptyList();
                // System.exit(0) ends the whole process, not just this activity, so any other
                // activities and services in it stop as well.
                System.exit(0);
            }
            emptyString();
            return;
        }
        PromptDialog dialog = new PromptDialog(this);
        // hostActivity is assigned in onCreate, so this prompt path can only run after onCreate
        // has started.
        dialog.message = hostActivity.getString(R.string.b6);
        dialog.htmlMessage = getString(R.string.an);
        dialog.positiveText = hostActivity.getString(R.string.ak);
        dialog.positiveListener = new AttachmentClickListener(this, 5);
        dialog.negativeText = getString(R.string.az);
        dialog.negativeListener = new AttachmentClickListener(this, 4);
        dialog.show();
        emptyString();
    }

    /**
     * Calls UMConfigure.init when a home URL is configured. With native upload on and API 22 or
     * higher, it reads AppSettings.permissionList as four comma-separated booleans for storage
     * write, storage read, camera and audio. Each enabled group adds its permissions to one list,
     * and the whole list, including entries already granted, is requested at once if any of them
     * is missing. For example, "true,false,true,false" adds two storage entries and one camera
     * entry, and all three are requested if even one is denied. A list with any other number of
     * parts requests nothing.
     */
    public final void requestRuntimePermissions() {
        String homeUrl = AppSettings.homeUrl;
        emptyString();
        Collections.emptyList();
        boolean isEmpty = homeUrl.equals("");
        if (!isEmpty) {
            UMConfigure.init(this, 1, null);
        }
        if (AppSettings.useNativeUpload && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            String permListStr = AppSettings.permissionList;
            emptyString();
            noOp(",", ",");
            String[] parts = permListStr.split(",");
            List<String> permList = new ArrayList<String>();
            boolean needsPermission;
            if (parts.length == 4) {
                // Boolean.parseBoolean is true only for the text "true", ignoring case. Since
                // split(",") does not trim, an entry with a space, such as " true", counts as
                // false.
                boolean writeExternal = Boolean.parseBoolean(parts[0]);
                boolean readExternal = Boolean.parseBoolean(parts[1]);
                boolean camera = Boolean.parseBoolean(parts[2]);
                boolean recordAudio = Boolean.parseBoolean(parts[3]);
                if (writeExternal) {
                    emptyString();
                    ViewConfiguration.getLongPressTimeout();
                    String firstPermission = StringDecoder.decode(decodeString(""));
                    int firstResult = PermissionChecker.check(this, firstPermission);
                    emptyString();
                    String secondPermission = StringDecoder.decode(decodeString(""));
                    needsPermission = firstResult != PackageManager.PERMISSION_GRANTED
                            || PermissionChecker.check(this, secondPermission) != PackageManager.PERMISSION_GRANTED;
                    permList.add(firstPermission);
                    permList.add(secondPermission);
                } else {
                    needsPermission = false;
                }
                if (readExternal) {
                    emptyString();
                    String permission = StringDecoder.decode(decodeString(""));
                    needsPermission = needsPermission
                            || PermissionChecker.check(this, permission) != PackageManager.PERMISSION_GRANTED;
                    permList.add(permission);
                }
                if (camera) {
                    emptyString();
                    noOp("", "");
                    String permission = StringDecoder.decode(decodeString(""));
                    needsPermission = needsPermission
                            || PermissionChecker.check(this, permission) != PackageManager.PERMISSION_GRANTED;
                    permList.add(permission);
                }
                if (recordAudio) {
                    emptyString();
                    Locale.getDefault();
                    String firstPermission = StringDecoder.decode(decodeString(""));
                    emptyString();
                    noOp("", "");
                    String secondPermission = StringDecoder.decode(decodeString(""));
                    needsPermission = needsPermission
                            || PermissionChecker.check(this, secondPermission) != PackageManager.PERMISSION_GRANTED
                            || PermissionChecker.check(this, firstPermission) != PackageManager.PERMISSION_GRANTED;
                    permList.add(secondPermission);
                    permList.add(firstPermission);
                }
            } else {
                needsPermission = false;
            }
            if (needsPermission) {
                // The request is asynchronous. Results come back later through
                // onRequestPermissionsResult, which only acts on request code 1.
                PermissionChecker.request(this, permList.toArray(new String[0]));
            }
        }
        emptyString();
    }

    public final void setupProgressBar() {
        progressBar = (ProgressBar) findViewById(R.id.dn);
        // A maximum of 100 lets progress values be treated as percentages.
        progressBar.setMax(100);
        try {
            // If loading or applying the custom drawable fails, the exception is ignored and the
            // bar keeps its default look.
            Drawable drawable = getResources().getDrawable(R.drawable.cm);
            progressBar.setProgressDrawable(drawable);
        } catch (Exception ignored) {
        }
        emptyString();
    }

    /**
     * Decides how a link is handled. When links are disabled it shows a toast and returns false.
     * URLs with a certain prefix show a toast and return true, and those that also match a second
     * prefix have a wrapped address posted to the view as BackgroundTask 7. Any other URL gets a
     * GET request so its headers can be read, and it returns false when the content-type header is
     * absent or contains a marker. Otherwise it hands off to UrlRunnable and returns true.
     */
    public final boolean openUrlOrDownload(Activity activity, String url) {
        if (!AppSettings.allowLinks) {
            String message = activity.getString(R.string.ax);
            BrowserHelper.showToast(activity, message);
            return false;
        }
        emptyString();
        ViewConfiguration.getPressedStateDuration();
        if (url.startsWith(StringDecoder.decode(decodeString("")))) {
            String message = activity.getString(R.string.bb);
            BrowserHelper.showToast(this, message);
            emptyString();
            ViewConfiguration.getPressedStateDuration();
            if (url.startsWith(StringDecoder.decode(decodeString("")))) {
                emptyString();
                noOp("", "");
                String scheme = StringDecoder.decode(decodeString(""));
                StringBuilder targetBuilder = new StringBuilder(scheme).append(url);
                emptyString();
                Collections.emptyList();
                StringBuilder targetBuilder1 = targetBuilder.append(StringDecoder.decode(decodeString("")))
                        .append(url);
                emptyString();
                noOp("", "");
                String target = targetBuilder1.append(StringDecoder.decode(decodeString("")))
                        .toString();
                emptyString();
                Thread.yield();
                String finalScheme = StringDecoder.decode(decodeString(""));
                String finalTarget = new StringBuilder(finalScheme).append(target).toString();
                // post requires a non-null currentView. The task runs later on the UI thread,
                // after this method has already returned true.
                currentView.post(new BackgroundTask(this, 7, finalTarget));
            }
            return true;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            emptyString();
            noOp("GET", "GET");
            conn.setRequestMethod("GET");
            // getHeaderFields performs the network request. On the main thread Android throws
            // NetworkOnMainThreadException, which the catch below turns into a false return.
            Map<String, List<String>> headers = conn.getHeaderFields();
            emptyString();
            Thread.currentThread();
            List<String> contentType = headers.get(StringDecoder.decode(decodeString("")));
            if (contentType == null) {
                return false;
            }
            String typeStr = contentType.toString();
            emptyString();
            noOp("", "");
            if (typeStr.contains(StringDecoder.decode(decodeString("")))) {
                return false;
            }
            emptyString();
            Thread.yield();
            List<String> dispositions = headers
                    .get(StringDecoder.decode(decodeString("")));
            if (dispositions != null) {
                // The stored value is the list's toString form with brackets, for example "[a;
                // b]", kept under the URL as its key.
                BrowserHelper.putParam(url, dispositions.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) {
                // Runs on every path, including the early returns inside the try, so the
                // connection is always released.
                conn.disconnect();
            }
        }

        UrlRunnable runnable = new UrlRunnable(this, activity, url, 3);

        // When the current thread id equals the recorded main thread id, the runnable runs at
        // once. Otherwise it is posted to the main handler and runs after this method returns
        // true.
        boolean onMainThread = StartupApplication.mainThreadId == android.os.Process.myTid();
        if (onMainThread) {
            runnable.run();
        } else {
            StartupApplication.mainHandler.post(runnable);
        }

        return true;
    }

    /**
     * Builds the start address and loads it. If startUrls holds several comma-separated entries,
     * one is picked uniformly at random; for "a,b,c", nextInt(3) returns 0, 1 or 2. A query
     * separator and a fixed parameter name are appended, followed by a 10-character hex digest of
     * the secure-settings value, the package name and Build.SERIAL joined together. If the digest
     * algorithm is unavailable, the catch keeps that joined text unhashed.
     */
    public final void loadStartUrl() {
        String urls = currentUrl = AppSettings.startUrls;
        emptyString();
        noOp(",", ",");
        if (urls.contains(",")) {
            // String.split drops trailing empty strings, so "a,b," gives two entries and the
            // random pick never lands on an empty URL from a trailing comma.
            String[] parts = currentUrl.split(",");
            int randomIndex = new Random().nextInt(parts.length);
            currentUrl = parts[randomIndex];
        }
        StringBuilder urlBuilder = new StringBuilder().append(currentUrl);
        String urlStr = currentUrl;
        emptyString();
        Locale.getDefault();
        String separator = "?";
        if (urlStr.contains("?")) {
            emptyString();
            separator = "&";
            noOp("&", "&");
        }
        urlBuilder.append(separator);
        emptyString();
        noOp("", "");
        urlBuilder.append(StringDecoder.decode(decodeString("")));
        ContentResolver resolver = getContentResolver();
        emptyString();
        noOp("", "");
        String androidId = Settings.Secure.getString(
                resolver, StringDecoder.decode(decodeString("")))
                + getPackageName() + Build.SERIAL;
        try {
            emptyString();
            noOp("", "");
            Thread.currentThread();
            MessageDigest md = MessageDigest.getInstance("");
            byte[] raw = androidId.getBytes();
            SystemClock.uptimeMillis();
            byte[] digest = md.digest(raw);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF stops sign extension. Byte -1 becomes 255, giving "ff" instead
                // of "ffffffff", and byte 10 gives "a", which the next check pads to "0a".
                String hex = Integer.toHexString(digest[i] & 0xFF);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            // Needs a digest of at least 5 bytes, which gives 10 hex characters. A shorter digest
            // would make substring throw.
            androidId = sb.toString().substring(0, 10);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        currentUrl = urlBuilder.append(androidId).toString();
        toolbar.setVisibility(View.VISIBLE);
        String startUrl;
        // A URL remembered from the launch intent or from an early event wins over the generated
        // start URL. currentUrl is updated either way.
        if (pageUrl == null) {
            startUrl = currentUrl;
        } else {
            startUrl = pageUrl.toString();
        }
        loadUrl(startUrl);
        adContainer.setVisibility(View.GONE);
        emptyString();
    }

    /**
     * Does nothing while currentView is null. Any exception from the engine is swallowed, and
     * focus moves to the view so key input goes to the page.
     */
    public final void loadUrl(String targetUrl) {
        try {
            if (currentView == null) {
                emptyString();
                return;
            }

            if (currentView instanceof BrowserWebView) {
                x5WebView.loadUrl(targetUrl);
            } else {
                fallbackWebView.loadUrl(targetUrl);
            }
            currentView.requestFocus();
        } catch (Exception e) {
        }
        emptyString();
    }

    /**
     * Handles only request code 10000, and only when the active engine has a pending callback.
     * With RESULT_OK and data, the ClipData items fill an array, for example three picked files
     * give three URIs, but a non-null data string then replaces that array with one URI. Otherwise
     * null is delivered, which the web view treats as a cancelled chooser. The callback is cleared
     * afterwards so each request is answered exactly once.
     */
    public final void handleFileResult(int requestCode, int resultCode, Intent data) {
        if (currentView instanceof BrowserWebView) {
            int uploadCode = 10000;
            if (requestCode != uploadCode || uploadCallbackMulti == null) {
                emptyString();
                return;
            }
            Uri[] results = null;
            if (resultCode == RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    results = new Uri[clip.getItemCount()];
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        ClipData.Item item = clip.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // This check runs after the ClipData loop, so a single-item result that also has a
                // data string ends up with a one-element array.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            uploadCallbackMulti.onReceiveValue(results);
            uploadCallbackMulti = null;
        } else {
            int uploadCode = 10000;
            if (requestCode != uploadCode || systemUploadCallback == null) {
                emptyString();
                return;
            }
            Uri[] results = null;
            if (resultCode == RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    results = new Uri[clip.getItemCount()];
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        ClipData.Item item = clip.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            systemUploadCallback.onReceiveValue(results);
            systemUploadCallback = null;
        }
        emptyString();
    }

    /**
     * Puts the text in the URL field, then checks for four fixed markers in order and loads the
     * fixed address tied to the first one found. Text with none of the markers loads nothing.
     */
    public final void onUrlEntered(String url) {
        urlInput.setText(url);
        emptyString();
        if (!url.contains(StringDecoder.decode(decodeString("")))) {
            emptyString();
            noOp("", "");
            if (!url.contains(StringDecoder.decode(decodeString("")))) {
                emptyString();
                if (!url.contains(StringDecoder.decode(decodeString("")))) {
                    emptyString();
                    Calendar.getInstance();
                    if (url.contains(StringDecoder.decode(decodeString("")))) {
                        emptyString();
                        noOp("", "");
                        loadUrl(StringDecoder.decode(decodeString("")));
                    }
                } else {
                    emptyString();
                    noOp("", "");
                    loadUrl(StringDecoder.decode(decodeString("")));
                }
            } else {
                emptyString();
                noOp("", "");
                loadUrl(StringDecoder.decode(decodeString("")));
            }
        } else {
            emptyString();
            noOp("", "");
            loadUrl(StringDecoder.decode(decodeString("")));
        }
        emptyString();
    }

    /**
     * EventBus delivers this on the main thread. Type 33221 carries a String URL: it is remembered
     * in pageUrl for loadStartUrl while no view exists or adContainer is showing, and loaded at
     * once otherwise. A malformed URL is printed and leaves pageUrl unchanged. Type 332341 starts
     * a LinkMenuListener with 1500 ms and 500 ms timings and mode 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(AnalyticsEvent event) {
        int type = event.type;
        if (type == 33221) {
            // The cast throws ClassCastException if a 33221 event carries a payload that is not a
            // String.
            String url = (String) event.payload;
            if (currentView == null || adContainer.getVisibility() == View.VISIBLE) {
                try {
                    pageUrl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            } else {
                loadUrl(url);
            }
        }
        if (event.type == 332341) {
            new LinkMenuListener(this, 1500L, 500L, 1).start();
        }
        emptyString();
    }

    /**
     * Calls AppSettings.showMenuOptions first, then shows a three-item list dialog. A tap on an
     * item goes to AttachmentClickListener code 3, and dismissing the dialog goes to
     * DialogCancelListener.
     */
    public final void showMediaPicker() {
        AppSettings.showMenuOptions(this);
        String[] options = new String[]{
                getString(R.string.ag),
                getString(R.string.at),
                getString(R.string.ae)
        };
        DialogBuilder builder = new DialogBuilder(this);
        DialogParams params = builder.params;
        params.items = options;
        params.itemsListener = new AttachmentClickListener(this, 3);
        params.cancelListener = new DialogCancelListener(this);
        builder.create().show();
        emptyString();
    }

    /**
     * Logs the request code, result code and intent, then handles request code 11 (camera) and
     * 10000 (file chooser). A cancelled result first releases every pending upload callback, so
     * the 10000 branch below then finds them null and returns early. For the BrowserWebView engine
     * a single callback gets data.getData(), while a multi callback goes through handleFileResult.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        emptyString();
        System.currentTimeMillis();
        String prefix = StringDecoder.decode(decodeString(""));
        StringBuilder messageBuilder = new StringBuilder(prefix).append(requestCode);
        emptyString();
        noOp("", "");
        StringBuilder messageBuilder1 = messageBuilder.append(StringDecoder.decode(decodeString("")))
                .append(resultCode);
        emptyString();
        SystemClock.elapsedRealtime();
        String requestCodeMsg = messageBuilder1.append(StringDecoder.decode(decodeString("")))
                .append(data)
                .toString();
        emptyString();
        Log.e("==", requestCodeMsg);
        if (resultCode == RESULT_OK) {
            if (currentView instanceof BrowserWebView) {
                if (requestCode != 0) {
                    int cameraCode = 11;
                    if (requestCode == cameraCode) {
                        // The multi callback is preferred. The single one only gets the camera URI
                        // when no multi callback is pending.
                        if (uploadCallbackMulti != null) {
                            uploadCallbackMulti.onReceiveValue(
                                    new Uri[]{cameraImageUri});
                            uploadCallbackMulti = null;
                        } else if (uploadCallback != null) {
                            uploadCallback.onReceiveValue(cameraImageUri);
                            uploadCallback = null;
                        }
                    }
                }
            } else {
                if (requestCode != 0) {
                    int cameraCode = 11;
                    if (requestCode == cameraCode && systemUploadCallback != null) {
                        systemUploadCallback.onReceiveValue(
                                new Uri[]{cameraImageUri});
                        systemUploadCallback = null;
                    }
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            cancelFileCallbacks();
        }
        int fileCode = 10000;
        if (requestCode == fileCode) {
            if (currentView instanceof BrowserWebView) {
                if (uploadCallback == null && uploadCallbackMulti == null) {
                    emptyString();
                    return;
                }
                Uri resultUri = null;
                if (data != null && resultCode == RESULT_OK) {
                    resultUri = data.getData();
                }
                // The single callback only receives a result when no multi callback is pending. A
                // multi callback is passed on to handleFileResult with the same request and result
                // codes.
                if (uploadCallbackMulti == null) {
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(resultUri);
                        uploadCallback = null;
                    }
                } else {
                    handleFileResult(requestCode, resultCode, data);
                }
            } else {
                if (systemUploadCallback == null) {
                    emptyString();
                    return;
                }
                if (systemUploadCallback != null) {
                    handleFileResult(requestCode, resultCode, data);
                }
            }
        }
        emptyString();
    }

    /**
     * Moves back in the active engine's history when possible. Otherwise, including when
     * currentView is null, it goes to the exit flow in exitOnDoubleBack.
     */
    @Override
    public final void onBackPressed() {
        if (currentView instanceof BrowserWebView) {
            if (currentView == null || !x5WebView.canGoBack()) {
                exitOnDoubleBack();
            } else {
                x5WebView.goBack();
            }
        } else if (currentView == null || !fallbackWebView.canGoBack()) {
            exitOnDoubleBack();
        } else {
            fallbackWebView.goBack();
        }
        emptyString();
    }

    /**
     * Android calls this only for configuration changes the manifest declares as handled. Other
     * changes recreate the activity and run onCreate again.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        emptyString();
    }

    /**
     * Many steps depend on AppSettings and on a consent flag read from PreferenceCache. The order
     * matters: window flags are set before setContentView, a brought-to-front relaunch returns
     * before any view field is set, and when showWebView is off the method returns before the
     * welcome and web-container views are set up.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (AppSettings.fullscreen) {
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations. On API 28
            // and above, CutoutHelper also lets content draw into the display cutout area.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            int minSdk = Build.VERSION_CODES.P;
            if (sdkVersion >= minSdk) {
                CutoutHelper.allowCutout(attrs);
            }
            getWindow().setAttributes(attrs);
        }
        emptyString();
        if (!"".equals(AppSettings.statusBarColor)) {
            // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
            // IllegalArgumentException on anything it cannot parse, which would stop onCreate
            // here.
            int colorInt = Color.parseColor(AppSettings.statusBarColor);
            ZoomPrefs.setStatusBarColor(this, colorInt);
        }

        emptyString();
        noOp("", "");
        if (!"".equals(AppSettings.orientation)) {
            emptyString();
            Resources.getSystem();
            String targetValue = decodeString("");
            // Any non-empty orientation setting that does not equal the fixed value gives
            // landscape, not only one specific landscape value.
            int orientation = targetValue.equals(AppSettings.orientation)
                    ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            setRequestedOrientation(orientation);
        }

        // When Android brings an existing task to the front, this new instance finishes so the
        // running one stays in place. It returns before setContentView, so none of the view fields
        // are set.
        boolean broughtToFront = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        if (broughtToFront) {
            finish();
            emptyString();
            return;
        }

        Hashtable cache = PreferenceCache.entries;
        emptyString();
        Thread.currentThread();
        String key = StringDecoder.decode(decodeString(""));
        String cachedValue;
        if (cache.containsKey(key)) {
            cachedValue = (String) cache.get(key);
        } else {
            emptyString();
            TimeUnit.values();
            String fallback = decodeString("");
            cachedValue = fallback;
        }
        emptyString();
        noOp("", "");
        String checkTarget = decodeString("");
        // consented is true when the cached entry equals the fixed value, or when showWebView is
        // off. Runtime permissions are only requested when it is true.
        boolean consented = cachedValue.equals(checkTarget);
        if (!AppSettings.showWebView) {
            consented = true;
        }

        if (consented) {
            requestRuntimePermissions();
        }

        setContentView(R.layout.aa);

        View menuView = getLayoutInflater().inflate(R.layout.ae, null);
        // -2 is WRAP_CONTENT for both width and height. An outside-touchable popup is dismissed by
        // a tap outside it.
        menuPopup = new PopupWindow(menuView, -2, -2);
        menuPopup.setOutsideTouchable(true);

        View menuButton = menuView.findViewById(R.id.e5);
        menuButton.setOnClickListener(new ButtonClickListener(this, 3));

        View exitButton = menuView.findViewById(R.id.e6);
        exitButton.setOnClickListener(new ButtonClickListener(this, 6));

        EventBus eventBus = EventBus.getDefault();
        boolean registered;
        synchronized (eventBus) {
            // EventBus throws if an object registers twice, so the registration state is checked
            // first and register is only called when it is false.
            registered = eventBus.isRegistered(this);
        }
        if (!registered) {
            EventBus.getDefault().register(this);
        }

        Intent intent = getIntent();
        if (intent != null) {
            try {
                // A launch intent without data makes getData() return null, and the generic catch
                // handles the resulting exception, so pageUrl stays null.
                String data = intent.getData().toString();
                pageUrl = new URL(data);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception ignored) {
            }
        }

        try {
            int required = Build.VERSION_CODES.HONEYCOMB;
            // Build.VERSION.SDK is the API level as a string. On API 11 and above the window is
            // hardware accelerated.
            int current = Integer.parseInt(Build.VERSION.SDK);
            if (current >= required) {
                Window win = getWindow();
                int hardwareAccel = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
                win.setFlags(hardwareAccel, hardwareAccel);
            }
        } catch (Exception ignored2) {
        }

        adContainer = (ViewGroup) findViewById(R.id.d9);

        toolbar = (LinearLayout) findViewById(R.id.d8);
        // FLAG_SECURE is added when AppSettings.secureFlag is false. It blocks screenshots and
        // hides the window content in the recent-apps view.
        if (!AppSettings.secureFlag) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        backButton = (ImageButton) findViewById(R.id.cv);
        forwardButton = (ImageButton) findViewById(R.id.cy);
        refreshButton = (ImageButton) findViewById(R.id.cx);
        homeButton = (ImageButton) findViewById(R.id.cz);
        urlInput = (EditText) findViewById(R.id.dy);
        searchButton = (ImageButton) findViewById(R.id.d0);
        logoView = (ImageView) findViewById(R.id.cs);

        View footer = findViewById(R.id.e2);
        boolean showFooter = AppSettings.showFooter;
        int footerVis = showFooter ? View.VISIBLE : View.GONE;
        footer.setVisibility(footerVis);

        View sideBar = findViewById(R.id.cu);
        boolean showSideBar = AppSettings.showSideBar;
        int sideVis = showSideBar ? View.VISIBLE : View.GONE;
        sideBar.setVisibility(sideVis);

        backButton.setOnClickListener(new ButtonClickListener(this, 4));
        forwardButton.setOnClickListener(new ButtonClickListener(this, 5));
        urlInput.setOnKeyListener(new EnterKeyListener(this));
        searchButton.setOnClickListener(new ButtonClickListener(this, 7));
        urlInput.setOnFocusChangeListener(new UrlTitleFocusListener(this, 1));
        urlInput.addTextChangedListener(new UrlTextWatcher(this, 1));
        homeButton.setOnClickListener(new ButtonClickListener(this, 8));
        refreshButton.setOnClickListener(new ButtonClickListener(this, 9));
        logoView.setOnClickListener(new ButtonClickListener(this, 10));

        // Message 1 reaches timerHandler about 10 ms later, after onCreate has returned, once the
        // layout exists.
        timerHandler.sendEmptyMessageDelayed(1, 10L);

        if (AppSettings.showDialog) {
            String dialogMsg = AppSettings.dialogMessage;
            String dialogUrl = AppSettings.dialogPositiveUrl;
            boolean dialogCancel = AppSettings.dialogCancelable;
            // setCancelable(false) on the builder means back and outside taps cannot dismiss the
            // dialog. Only its two buttons can.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.b6))
                    .setMessage(dialogMsg)
                    .setCancelable(false)
                    .setNegativeButton(getString(R.string.ai),
                            new NegativeButtonListener(dialogCancel))
                    .setPositiveButton(getString(R.string.ak),
                            new PositiveButtonListener(this, dialogUrl))
                    .create();
            if (!dialogCancel) {
                dialog.setCancelable(false);
            }
            dialog.show();
        }

        if (AppSettings.hasRequest) {
            String requestUrl = AppSettings.requestUrl;
            boolean requestFlag = AppSettings.requestFlag;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                emptyString();
                noOp("", "");
                String permission = StringDecoder.decode(decodeString(""));
                // The permission check and request are asynchronous, and PageLoader starts on its
                // own thread right after, whether or not the permission has been granted yet.
                if (PermissionChecker.check(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    emptyString();
                    noOp("", "");
                    PermissionChecker.request(this,
                            new String[]{StringDecoder.decode(decodeString("")), permission});
                }
            }
            PageLoader task = new PageLoader(this, requestUrl, requestFlag);
            new Thread(task).start();
        }

        // The labelled block lets an expired-date alert jump past the remaining date checks with
        // break.
        dateCheck:
        {
            if (AppSettings.checkDate) {
                String dateTitle = AppSettings.dateTitle;
                String dateMessage = AppSettings.dateMessage;
                int keyIndex = MediaScanner.mediaIndex;
                SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
                emptyString();
                noOp("", "");
                String prefKey = StringDecoder.decode(decodeString(""));
                emptyString();
                Parcel.obtain();
                String defValue = "";
                String storedValue = prefs.getString(prefKey, defValue);
                String checkValue = "";
                // With no stored date, the deadline part is skipped and only the later comparison
                // runs.
                if (!storedValue.equals(checkValue)) {
                    String existingDate = getPreferences(Context.MODE_PRIVATE)
                            .getString(prefKey, defValue);
                    // new Date(String) goes through the lenient Date.parse and throws
                    // IllegalArgumentException on text it cannot parse.
                    Date existingDateObj = new Date(existingDate);
                    // compareTo returns a value of 0 or less when the stored date is at or before
                    // now. For example, a date one day in the past gives -1 and triggers the
                    // alert.
                    boolean isPast = existingDateObj.compareTo(new Date()) <= 0;
                    if (isPast) {
                        AlertDialog alert = new AlertDialog.Builder(this).create();
                        emptyString();
                        noOp("", "");
                        String alertMessage = StringDecoder.decode(decodeString(""));
                        alert.setMessage(alertMessage);
                        emptyString();
                        String alertTitle = StringDecoder.decode(decodeString(""));
                        alert.setTitle(alertTitle);
                        alert.setCancelable(false);
                        DialogDismissListener dismissListener;
                        dismissListener = new DialogDismissListener(this, dateTitle, dateMessage);
                        emptyString();
                        noOp("", "");
                        String buttonLabel = StringDecoder.decode(decodeString(""));
                        alert.setButton(AlertDialog.BUTTON_NEGATIVE, buttonLabel, dismissListener);
                        alert.show();
                        // After the expired alert, both the toast and the comparison below are
                        // skipped.
                        break dateCheck;
                    }
                    emptyString();
                    Calendar.getInstance();
                    String messageLabel = StringDecoder.decode(decodeString(""));
                    StringBuilder messageBuilder = new StringBuilder(messageLabel);
                    emptyString();
                    Looper.getMainLooper();
                    String datePattern = StringDecoder.decode(decodeString(""));
                    DateFormat dateFormat = new SimpleDateFormat(datePattern);
                    String storedDate = getPreferences(Context.MODE_PRIVATE)
                            .getString(prefKey, defValue);
                    String formattedDate = dateFormat.format(new Date(storedDate));
                    messageBuilder.append(formattedDate);
                    emptyString();
                    Thread.currentThread();
                    String finalMessage = messageBuilder
                            .append(StringDecoder.decode(decodeString("")))
                            .toString();
                    Toast toast = Toast.makeText(this, finalMessage, Toast.LENGTH_LONG);
                    toast.show();
                }
                SharedPreferences prefs2 = getPreferences(Context.MODE_PRIVATE);
                emptyString();
                noOp("", "");
                String compareKey = StringDecoder.decode(decodeString(""));
                String defValue2 = "";
                storedValue = prefs2.getString(compareKey, defValue2);
                emptyString();
                Thread.yield();
                String checkString = decodeString("");
                boolean sameString = storedValue.equals(checkString);
                // When the stored value matches, the update dialog is shown only if the stored id
                // differs from AppSettings.deviceId. When it does not match, the dialog is shown
                // straight away.
                if (sameString) {
                    SharedPreferences prefs3 = getPreferences(Context.MODE_PRIVATE);
                    emptyString();
                    Locale.getDefault();
                    String idKey = StringDecoder.decode(decodeString(""));
                    String storedId = prefs3.getString(idKey, "");
                    boolean idMatches = storedId.equals(AppSettings.deviceId(this));
                    if (!idMatches) {
                        AppSettings.showUpdateDialog(this, dateTitle, dateMessage);
                    }
                } else {
                    AppSettings.showUpdateDialog(this, dateTitle, dateMessage);
                }
            }
        }

        // adContainer follows showWebView. The message handler checks its visibility to decide
        // whether to load an incoming URL now or save it.
        adContainer.setVisibility(AppSettings.showWebView ? View.VISIBLE : View.GONE);

        EditText touchEdit = new EditText(this);
        EditText.OnTouchListener touchListener;
        touchListener = new TouchListener(1, this);
        touchEdit.setOnTouchListener(touchListener);

        titleView = (TextView) findViewById(R.id.dj);
        firstButton = (Button) findViewById(R.id.dh);
        secondButton = (Button) findViewById(R.id.dk);
        thirdButton = (Button) findViewById(R.id.di);
        footerView = findViewById(R.id.d7);

        if (!AppSettings.secureFlag) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // With the web view option off, nothing below runs, so webView, webContainer,
        // loadingContainer and noticeView stay null.
        if (!AppSettings.showWebView) {
            emptyString();
            return;
        }

        RelativeLayout welcomePanel = (RelativeLayout) findViewById(R.id.ds);
        ImageView welcomeImage = (ImageView) findViewById(R.id.dd);
        webView = (WebView) findViewById(R.id.eb);
        webContainer = (FrameLayout) findViewById(R.id.dc);
        TextView leftBtn = (TextView) findViewById(R.id.e4);
        TextView rightBtn = (TextView) findViewById(R.id.e3);
        loadingContainer = (FrameLayout) findViewById(R.id.db);
        noticeView = (TextView) findViewById(R.id.d3);

        // Not consented with loading enabled shows webContainer and sets AppState.busy. Otherwise
        // webContainer is hidden, and with loading enabled a mismatch in the cached entry starts a
        // new instance of this activity and finishes the current one.
        if (!consented && AppSettings.showLoading) {
            if (noticeView != null) {
                noticeView.setVisibility(View.GONE);
            }
            if (webContainer != null) {
                webContainer.setVisibility(View.VISIBLE);
                AppState.busy = true;
            }
        } else {
            if (webContainer != null) {
                webContainer.setVisibility(View.GONE);
            }
            boolean showLoading = AppSettings.showLoading;
            if (showLoading) {
                Hashtable prefs = PreferenceCache.entries;
                emptyString();
                noOp("", "");
                String prefKey = StringDecoder.decode(decodeString(""));
                String entry;
                if (prefs.containsKey(prefKey)) {
                    entry = (String) prefs.get(prefKey);
                } else {
                    emptyString();
                    Runtime.getRuntime();
                    entry = decodeString("");
                }
                emptyString();
                ViewConfiguration.getPressedStateDuration();
                String expected = decodeString("");
                boolean matches = entry.equals(expected);
                if (!matches) {
                    Intent goIntent = new Intent(this, WebViewActivity.class);
                    startActivity(goIntent);
                    finish();
                }
            }
        }

        findViewById(R.id.e4).setOnClickListener(
                new ButtonClickListener(this, 11));
        findViewById(R.id.e3).setOnClickListener(
                new ButtonClickListener(this, 12));
        // Both view listeners get the consented flag computed above, so later taps act on the
        // value from this launch.
        findViewById(R.id.dd).setOnClickListener(
                new ViewClickListener(this, consented, 0));
        findViewById(R.id.d3).setOnClickListener(
                new ViewClickListener(this, consented, 1));
        findViewById(R.id.df).setOnClickListener(
                new ButtonClickListener(this, 13));
        findViewById(R.id.dg).setOnClickListener(
                new ButtonClickListener(this, 14));
        findViewById(R.id.cw).setOnClickListener(
                new ButtonClickListener(this, 0));

        noticeView.setVisibility(View.GONE);

        boolean showLoading = AppSettings.showLoading;
        // The notice appears only when showLater is set. The LinkMenuListener with 3000 ms and
        // 1000 ms timings and mode 0 starts only when loading is off or consent was given.
        if (!showLoading || consented) {
            boolean showLater = AppSettings.showLater;
            int laterVis = View.GONE;
            if (showLater) {
                laterVis = View.VISIBLE;
            }
            noticeView.setVisibility(laterVis);
            LinkMenuListener listener = new LinkMenuListener(this, 3000L, 1000L, 0);
            listener.start();
        }
        emptyString();
    }

    /**
     * Pending timer messages are removed first so none run against a destroyed activity. The
     * active engine is then destroyed, and unregistering from EventBus stops further messages.
     */
    @Override
    public final void onDestroy() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        if (currentView != null) {
            if (currentView instanceof BrowserWebView) {
                x5WebView.destroy();
            } else {
                fallbackWebView.destroy();
            }
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        emptyString();
    }

    /**
     * Only intercepts Back while StartupApplication reports fullscreen video. It clears that flag,
     * restores the configured orientation and window chrome, and with backKeyNavigate on, steps
     * back in history and consumes the key. Any other case goes to the default key handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && StartupApplication.fullscreenVideo) {
            StartupApplication.fullscreenVideo = false;
            String orientation = AppSettings.orientation;
            emptyString();
            Runtime.getRuntime();
            if (!"".equals(orientation)) {
                String requested = AppSettings.orientation;
                emptyString();
                VelocityTracker.obtain();
                String targetValue = decodeString("");
                int screenOrientation = targetValue.equals(requested)
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                setRequestedOrientation(screenOrientation);
            }
            // Passing AppSettings.fullscreen restores the chrome the app normally shows rather
            // than always showing it.
            setFullscreen(AppSettings.fullscreen);
            if (AppSettings.backKeyNavigate) {
                if (currentView instanceof BrowserWebView) {
                    if (currentView == null || !x5WebView.canGoBack()) {
                        return super.onKeyDown(keyCode, event);
                    }
                    x5WebView.goBack();
                    // Nav-button alphas are refreshed only on API 16 and above, and only after a
                    // successful goBack.
                    if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                        updateNavButtons();
                    }
                } else {
                    if (currentView == null || !fallbackWebView.canGoBack()) {
                        return super.onKeyDown(keyCode, event);
                    }
                    fallbackWebView.goBack();
                    if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN) {
                        updateNavButtons();
                    }
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the data URI of an intent delivered to the running instance, but only once a view
     * exists. getIntent() still returns the launch intent, because setIntent is not called.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        if (intent != null && currentView != null) {
            Uri data = intent.getData();
            if (data != null) {
                loadUrl(data.toString());
            }
        }
        emptyString();
    }

    @Override
    public final void onPause() {
        super.onPause();
        emptyString();
    }

    /**
     * Only request code 1 updates the flag, and only the first result counts. An interrupted
     * request returns empty arrays, which leaves the flag false.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int storageRequest = 1;
        if (requestCode == storageRequest) {
            storagePermissionGranted = grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
        emptyString();
    }

    @Override
    public final void onResume() {
        super.onResume();
        emptyString();
    }

    /**
     * Sends null to every pending callback of the active engine and clears them. Null tells the
     * web view the chooser was cancelled, so a later file request can open a new chooser.
     */
    public final void cancelFileCallbacks() {
        if (currentView instanceof BrowserWebView) {
            if (uploadCallbackMulti != null) {
                uploadCallbackMulti.onReceiveValue(null);
                uploadCallbackMulti = null;
            }
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
        } else {
            if (systemUploadCallback != null) {
                systemUploadCallback.onReceiveValue(null);
                systemUploadCallback = null;
            }
        }
        emptyString();
    }

    /**
     * hide=true hides the footer and sidebar (only those enabled in AppSettings) and the progress
     * bar, and sets FLAG_FULLSCREEN. hide=false shows them again.
     */
    public final void setFullscreen(boolean hide) {
        boolean showFooter = AppSettings.showFooter;
        if (showFooter) {
            View footer = findViewById(R.id.e2);
            int footerVis = hide ? View.GONE : View.VISIBLE;
            footer.setVisibility(footerVis);
        }
        boolean showSide = AppSettings.showSideBar;
        if (showSide) {
            View sideBar = findViewById(R.id.cu);
            int sideVis = hide ? View.GONE : View.VISIBLE;
            sideBar.setVisibility(sideVis);
        }
        ProgressBar progress = (ProgressBar) findViewById(R.id.dn);
        int progressVis = hide ? View.GONE : View.VISIBLE;
        progress.setVisibility(progressVis);
        int flagMask = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // setFlags changes only the bits in the mask, so a value of 0 with the FLAG_FULLSCREEN
        // mask clears that flag and leaves the other window flags alone.
        int flag = hide ? flagMask : 0;
        Window win = hostActivity.getWindow();
        win.setFlags(flag, flagMask);
        emptyString();
    }
}
