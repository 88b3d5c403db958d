package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.webkit.WebView;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.browser3.PreferenceCache;
import app.core.startup.StartupApplication;
import app.core.startup.WebViewActivity;
import app.state.AppState;
import config.AppSettings;

/** Starts the app as its launcher does and puts the settings back after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected WebViewActivity activity;

    protected WebViewActivity launch(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (url != null) {
            intent.setData(Uri.parse(url));
        }
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // As on a device: shared storage, the app's uid owning its package, and all-files access
        // not given yet (the all-files check reads them)
        ShadowEnvironment.addExternalDir("storage");
        shadowOf(activity.getPackageManager()).setPackagesForUid(Process.myUid(), activity.getPackageName());
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_DEFAULT);
        idle(4000);
        return activity;
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The system WebView under the current page view (the X5 view runs on one here). */
    protected WebView systemView() {
        return activity.x5WebView != null ? (WebView) activity.x5WebView.getView() : activity.fallbackWebView;
    }

    protected ShadowWebView page() {
        return (ShadowWebView) Shadow.extract(systemView());
    }

    /** Runs the main looper until the condition holds or five seconds passed. */
    protected static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(10);
        }
        return condition.getAsBoolean();
    }

    @After
    public void restore() {
        AppSettings.useX5 = true;
        AppSettings.showWebView = true;
        AppSettings.promptOnExit = true;
        AppSettings.internalUrlKeywords = "";
        StartupApplication.enabled = false;
        StartupApplication.fullscreenVideo = false;
        AppState.busy = false;
        PreferenceCache.entries.clear();
        if (activity != null && EventBus.getDefault().isRegistered(activity)) {
            EventBus.getDefault().unregister(activity);
        }
    }
}
