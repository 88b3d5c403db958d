/*
 * Runs one of several small UI, callback and permission actions, chosen by the integer kind and
 * applied to two untyped payloads that each branch casts to the types it expects. Callers build a
 * task through one of three constructors and then hand it to a thread or handler, which calls run.
 * Branches cover showing a popup menu, changing lifecycle callbacks, reflective calls,
 * fragment-list attachment, listener removal, posting state to an EventBus, loading or opening
 * URLs, answering WebView and Tencent X5 permission requests, and broadcasting a file before
 * showing a dialog. Any kind outside 0 to 12 shows a long toast.
 */
package app.tasks;

import app.shell.R;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import alert.DialogBuilder;
import alert.TaskCallback;
import app.browser2.BrowserChromeClient;
import app.browser2.ChromeClient;
import org.greenrobot.eventbus.EventBus;
import bus.FragmentState;
import app.browser3.ClientFactory;
import compat.LifecycleCallbacks;
import permission.PermissionChecker;
import compat.ReflectionCache;
import dialog.DialogClickListener;
import app.browser.DownloadStartListener;
import events.ListenerEvent;
import events.ListenerHolder;
import events.ListenerRegistry;
import menu.ClickListener;
import menu.ClickState;
import util.ToastUtil;
import app.core.startup.StringDecoder;
import app.core.startup.WebViewActivity;

/**
 * Runnable that performs one of several small tasks, selected by {@code kind}.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run. Kinds 0 to 12 have their own case, and any other value falls
     * through to the default toast.
     */
    public final int kind;
    /**
     * Holds an untyped payload that each branch casts as it needs. A payload of the wrong type
     * fails with ClassCastException when run executes, not when the task is built.
     */
    public final Object primary;
    public final Object secondary;

    /**
     * Stores the arguments in their declared order: primary first, kind second, secondary third.
     */
    public BackgroundTask(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        emptyString();
    }

    /**
     * The argument order is swapped here: first goes to secondary and second goes to primary. For
     * example, new BackgroundTask(a, b, 7) loads URL b in activity a's slot, so primary is b.
     */
    public BackgroundTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.secondary = first;
        this.primary = second;

        emptyString();
    }

    /**
     * Fixes kind to 6. A new ClientFactory(10) becomes secondary, and the state from its current()
     * is what case 6 posts on this bus.
     */
    public BackgroundTask(EventBus eventBus) {
        this.kind = 6;
        this.primary = eventBus;
        this.secondary = new ClientFactory(10);
        emptyString();
    }

    public static String emptyString() {
        return "";
    }

    public static void noOp(String first, String second) {
    }

    /**
     * Decodes a Base64 string and picks its second part; returns the input unchanged if that fails.
     */
    public static String decodeString(String encoded) {
        String s2;
        try {
            Locale.getDefault();
            // Base64.DEFAULT decoding throws IllegalArgumentException on malformed input. The
            // catch below handles that and returns the input unchanged.
            byte[] decodedStringArray = Base64.decode(encoded, Base64.DEFAULT);
            Thread.currentThread();
            // Builds the string with the platform default charset.
            String logicPos = new String(decodedStringArray);
            emptyString();
            noOp("", "");
            String[] parts = logicPos.split("");
            Looper.getMainLooper();
            // If the split gives fewer than two parts, this index throws
            // ArrayIndexOutOfBoundsException, which also takes the fallback path.
            s2 = parts[1];
        } catch (Exception string) {
            emptyString();
            return encoded;
        }
        SystemClock.uptimeMillis();
        emptyString();
        Thread.currentThread();
        emptyString();
        noOp("'", "'");
        // Turns each backslash-escaped quote into a bare quote.
        s2 = s2.replace("\\'", "'");
        emptyString();
        noOp("", "");
        emptyString();
        noOp("\n", "\n");
        s2 = s2.replace("", "\n");
        emptyString();
        emptyString();
        VelocityTracker.obtain();
        s2 = s2.replace("", "");
        Calendar.getInstance();
        emptyString();
        return s2;
    }

    @Override
    public final void run() {
        // The catch only rethrows, so every exception from a branch reaches the caller of run
        // unchanged.
        try {
            switch (kind) {
                // Notifies the presenter's click listener first, if one is set. The popup is then
                // shown only when the anchor can host it.
                case 0:
                    MenuPresenter presenter = (MenuPresenter) primary;
                    ClickState anchorClickState = presenter.clickState;
                    if (anchorClickState != null) {
                        ClickListener anchorClickListener = anchorClickState.listener;
                        if (anchorClickListener != null) {
                            anchorClickListener.onClick(anchorClickState);
                        }
                    }
                    boolean shouldRun;

                    ifWhile: {
                        View anchorView = presenter.anchorView;
                        // Showing a popup needs the anchor to be attached to a window. A missing
                        // anchor, or one with no window token, marks the attempt as failed without
                        // touching the helper.
                        if (anchorView == null || anchorView.getWindowToken() == null) {
                            shouldRun = false;
                            break ifWhile;
                        }
                        PopupMenuHelper popupMenuHelper = (PopupMenuHelper) secondary;
                        // A popup that is already showing counts as success. Otherwise the helper
                        // is shown at offset 0,0, but only when it has a menu.
                        if (popupMenuHelper.isShowing()) {
                            shouldRun = true;
                        } else if (popupMenuHelper.menu != null) {
                            popupMenuHelper.show(0, 0, false, false);
                            shouldRun = true;
                        } else
                            shouldRun = false;
                    }
                    if (shouldRun) {
                        // The helper becomes the presenter's active popup only after it was shown
                        // or was already showing.
                        presenter.popupHelper = (PopupMenuHelper) secondary;
                    }
                    // Cleared on every path, success or failure, so this task no longer counts as
                    // pending.
                    presenter.pendingPopup = null;
                    emptyString();
                    return;
                case 1:
                    // Makes primary the target of the callbacks object held in secondary.
                    LifecycleCallbacks targetLCC = (LifecycleCallbacks) secondary;
                    targetLCC.target = primary;
                    emptyString();
                    return;
                case 2:
                    // Removes the callbacks in primary from the Application in secondary.
                    Application otherApp = (Application) secondary;
                    LifecycleCallbacks ownerLCC = (LifecycleCallbacks) primary;
                    TimeUnit.values();
                    otherApp.unregisterActivityLifecycleCallbacks(ownerLCC);
                    emptyString();
                    return;
                case 3:
                    // Prefers the cached three-argument method, passing primary, false and a
                    // decoded string. When that method is null it uses the two-argument fallback
                    // instead.
                    Method method = ReflectionCache.withFlagMethod;
                    try {
                        if (method != null) {
                            emptyString();
                            method.invoke(secondary, primary, false, StringDecoder.decode(decodeString("")));
                        } else {
                            Method fallback = ReflectionCache.fallbackMethod;
                            System.nanoTime();
                            // If the fallback is null too, this throws NullPointerException. That
                            // exception is a RuntimeException subclass, so the next catch swallows
                            // it without logging.
                            fallback.invoke(secondary, primary, false);
                        }
                    } catch (RuntimeException mess) {
                        // Only an exception of exactly class RuntimeException, whose message
                        // starts with the decoded prefix, is rethrown. Subclasses and other
                        // messages are dropped silently.
                        if (mess.getClass() == RuntimeException.class) {
                            if (mess.getMessage() != null) {
                                String emess = mess.getMessage();
                                emptyString();
                                noOp("", "");
                                if (emess.startsWith(StringDecoder.decode(decodeString("")))) {
                                    throw mess;
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        emptyString();
                        noOp("", "");
                        String tag = StringDecoder.decode(decodeString(""));
                        emptyString();
                        Collections.emptyList();
                        Log.e(tag, StringDecoder.decode(decodeString("")), throwable);
                    }
                    emptyString();
                    return;
                case 4:
                    ClientFactory clientFactory = (ClientFactory) primary;
                    androidx.fragment.app.u_2 fragmentTransactionHelper = (androidx.fragment.app.u_2) secondary;

                    boolean missing;

                    // A null helper ends this case with IllegalArgumentException.
                    if (fragmentTransactionHelper != null) {
                        emptyString();
                        noOp("", "");

                        String name = StringDecoder.decode(decodeString(""));
                        missing = false;
                        // Does a fast lookup without a lock first. On a miss it looks again while
                        // holding the interned name, so every thread using the same name locks the
                        // same monitor.
                        LinkedList oldList = clientFactory.listsByName.get(name);
                        if (oldList == null) {
                            synchronized (name.intern()) {
                                oldList = clientFactory.listsByName.get(name);
                                missing = oldList == null;
                            }
                        }

                        // Attaches only when a list exists under the name. If the name is absent
                        // even after the locked re-check, nothing happens.
                        if (!missing) {
                            ClientFactory.attach(oldList, fragmentTransactionHelper);
                        }
                        emptyString();
                        return;
                    }

                    emptyString();
                    noOp("", "");
                    String name2 = StringDecoder.decode(decodeString(""));
                    throw new IllegalArgumentException(name2);

                case 5:
                    ListenerHolder holder = (ListenerHolder) primary;
                    ListenerRegistry registry = holder.bus.registry;
                    ListenerEvent event = (ListenerEvent) secondary;
                    // Removes the event from the bus registry first, then removes its id from the
                    // holder's listeners.
                    registry.remove(event);
                    // If listeners is a List, the boxed id makes this a removal by value. A plain
                    // int would remove by index instead.
                    holder.listeners.remove(Integer.valueOf(event.id));
                    emptyString();
                    return;
                case 6:
                    // With no current state, this throws IllegalStateException. Otherwise the
                    // state goes to the EventBus subscribers.
                    FragmentState rstate = ((ClientFactory) secondary).current();
                    if (rstate == null) {
                        emptyString();
                        noOp("", "");
                        String s = StringDecoder.decode(decodeString(""));
                        throw new IllegalStateException(s);
                    }
                    ((EventBus) primary).post(rstate);
                    emptyString();
                    return;
                case 7:
                    ((WebViewActivity) primary).loadUrl((String) secondary);
                    emptyString();
                    return;
                case 8:
                    TaskCallback taskCallback = (TaskCallback) primary;
                    // Tries to open the URL, or download it, in the host activity. If that returns
                    // false, it posts a BrowserChooserTask with code 10 that wraps this task to
                    // the UI handler.
                    if (!taskCallback.host.openUrlOrDownload(taskCallback.host.hostActivity, (String) secondary)) {
                        taskCallback.host.uiHandler.post(new BrowserChooserTask(10, this));
                    }

                    emptyString();
                    return;
                case 9:
                    DownloadStartListener downloadStartListener = (DownloadStartListener) primary;
                    // Follows the same flow as kind 8, but the host comes from the download
                    // listener and the posted chooser task uses code 11.
                    if (!downloadStartListener.owner.openUrlOrDownload(downloadStartListener.owner.hostActivity, (String) secondary)) {
                        downloadStartListener.owner.uiHandler.post(new BrowserChooserTask(11, this));
                    }

                    emptyString();
                    return;
                case 10:
                    ChromeClient chromeClient = (ChromeClient) this.primary;
                    PermissionRequest permissionRequest = (PermissionRequest) this.secondary;
                    // Scans each requested resource. A later match overwrites an earlier one, so
                    // the last matching resource decides which permission is checked. For example,
                    // if both of two resources match, the second one's permission wins.
                    String[] resources = permissionRequest.getResources();
                    int length = resources.length;
                    emptyString();
                    noOp("", "");
                    String askPermission = "";
                    for (int i2 = 0; i2 < length; i2++) {
                        String str = resources[i2];
                        emptyString();
                        Collections.emptySet();

                        if (str.contains(StringDecoder.decode(decodeString("")))) {
                            emptyString();
                            noOp("", "");
                            askPermission = StringDecoder.decode(decodeString(""));
                        } else {
                            emptyString();
                            Resources.getSystem();
                            if (str.contains(StringDecoder.decode(decodeString("")))) {
                                emptyString();
                                noOp("", "");
                                askPermission = StringDecoder.decode(decodeString(""));
                            }
                        }
                        emptyString();
                        noOp("", "");
                        // A resource that contains neither of these two markers is skipped.
                        // Containing either one sets askPermission.
                        if (!str.contains(StringDecoder.decode(decodeString("")))) {
                            emptyString();
                            TimeUnit.values();
                            if (!str.contains(StringDecoder.decode(decodeString("")))) {
                                continue;
                            }
                        }
                        emptyString();
                        noOp("", "");
                        askPermission = StringDecoder.decode(decodeString(""));
                    }
                    // If no resource matched, askPermission stays at its initial value and the
                    // whole request is granted without a check.
                    if (!"".equals(askPermission)) {
                        Context context = chromeClient.host.context;
                        String[] strArr = {askPermission};
                        // A null context skips the check and grants the request.
                        if (context != null) {
                            boolean permission = true;
                            // Before API 23 (M) there are no runtime permissions, so permission
                            // stays true and the request is granted.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                for (String str6 : strArr) {
                                    if (PermissionChecker.check(context, str6) != PackageManager.PERMISSION_GRANTED) {
                                        permission = false;
                                        break;
                                    }
                                }

                                if (!permission) {
                                    // The cast needs the context to be an Activity, or it throws
                                    // ClassCastException. The system prompt is asynchronous, so
                                    // this request is still denied below, whatever the user
                                    // answers later.
                                    PermissionChecker.request((Activity) context, strArr);
                                }

                            }
                            if (!permission) {
                                emptyString();
                                Calendar.getInstance();
                                ToastUtil.showToast(context, StringDecoder.decode(decodeString("")));
                                permissionRequest.deny();
                                return;
                            }
                        }
                    }
                    // Grants every resource the page requested, not only the one whose permission
                    // was checked.
                    permissionRequest.grant(permissionRequest.getResources());
                    emptyString();
                    return;
                case 11:
                    // Repeats the kind 10 logic for the Tencent X5 PermissionRequest type, taking
                    // the context from the client's holder.
                    BrowserChromeClient browserChromeClient = (BrowserChromeClient) this.primary;
                    com.tencent.smtt.export.external.interfaces.PermissionRequest permissionRequest2 = (com.tencent.smtt.export.external.interfaces.PermissionRequest) this.secondary;
                    String[] resources2 = permissionRequest2.getResources();
                    int length2 = resources2.length;
                    emptyString();
                    noOp("", "");
                    String a2 = "";
                    // Here too, the last matching resource sets the permission that is checked.
                    for (int i3 = 0; i3 < length2; i3++) {
                        String str2 = resources2[i3];
                        emptyString();
                        noOp("", "");
                        if (str2.contains(StringDecoder.decode(decodeString("")))) {
                            emptyString();
                            noOp("", "");
                            a2 = StringDecoder.decode(decodeString(""));
                        } else {
                            emptyString();
                            noOp("", "");
                            if (str2.contains(StringDecoder.decode(decodeString("")))) {
                                emptyString();
                                noOp("", "");
                                a2 = StringDecoder.decode(decodeString(""));
                            }
                        }
                        emptyString();
                        Looper.getMainLooper();
                        if (!str2.contains(StringDecoder.decode(decodeString("")))) {
                            emptyString();
                            ViewConfiguration.getLongPressTimeout();
                            if (!str2.contains(StringDecoder.decode(decodeString("")))) {
                                continue;
                            }
                        }
                        emptyString();
                        noOp("", "");
                        a2 = StringDecoder.decode(decodeString(""));
                    }
                    // If nothing matched, or the context is null, or the API level is below M, the
                    // request is granted in full.
                    if (!"".equals(a2)) {
                        Context context3 = browserChromeClient.holder.context;
                        String[] strArr2 = {a2};
                        if (context3 != null) {
                            boolean permission2 = true;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                for (String str7 : strArr2) {
                                    if (PermissionChecker.check(context3, str7) != PackageManager.PERMISSION_GRANTED) {
                                        permission2 = false;
                                        break;
                                    }
                                }
                                if (!permission2) {
                                    // The context must be an Activity for this cast to succeed.
                                    // The request is denied now, without waiting for the user's
                                    // choice.
                                    PermissionChecker.request((Activity) context3, strArr2);
                                }
                            }
                            if (!permission2) {
                                emptyString();
                                SystemClock.uptimeMillis();
                                ToastUtil.showToast(context3, StringDecoder.decode(decodeString("")));
                                permissionRequest2.deny();
                                return;
                            }
                        }
                    }
                    permissionRequest2.grant(permissionRequest2.getResources());
                    emptyString();
                    return;
                case 12:
                    Context context = (Context) secondary;
                    File file = (File) primary;
                    // Uri.fromFile gives a file-scheme Uri. It is broadcast with a decoded action
                    // before the dialog opens.
                    Uri fileUri = Uri.fromFile(file);
                    emptyString();
                    noOp("", "");
                    String action = StringDecoder.decode(decodeString(""));
                    context.sendBroadcast(new Intent(action, fileUri));

                    DialogBuilder builder = new DialogBuilder(context);
                    builder.params.title = context.getText(R.string.b6);
                    // The format string receives the File object, so the File's own toString text
                    // fills its placeholder.
                    builder.params.message = String.format(context.getString(R.string.ap), file);
                    builder.params.positiveText = context.getText(R.string.ai);
                    // Both buttons share this task; the code 1 marks the positive button and code
                    // 0 marks the negative one.
                    builder.params.positiveListener = new DialogClickListener(this, 1);
                    builder.setNegativeListener(new DialogClickListener(this, 0));
                    Dialog dialog = builder.create();
                    // Back presses and outside touches cannot dismiss the dialog. Only the buttons
                    // close it.
                    dialog.setCancelable(false);
                    dialog.show();
                    emptyString();
                    return;
                default:
                    // The default case for any other kind. Here primary is the toast text and
                    // secondary is the Context, so both must have those types.
                    Toast.makeText((Context) secondary, (String) primary, Toast.LENGTH_LONG).show();
                    emptyString();
                    return;
            }
        } catch (Throwable e) {
            throw e;
        }
    }
}
