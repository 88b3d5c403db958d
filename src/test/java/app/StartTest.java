/*
 * Checks what the activity loads first and how it sets up its window. The cases cover the splash
 * countdown, launch and new intents, the system-view choice, the consent panel, the expiry and
 * start dialogs, an address fetched from a local HTTP server, and the screen settings. Tests set
 * AppSettings statics before building the activity, because its setup reads them, and several put
 * values back in finally. idle moves the clock so delayed steps, such as the 3000 ms splash end,
 * run on demand.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.startup.StartupApplication;
import app.shell.R;
import app.core.startup.WebViewActivity;
import app.shell.web.view.BrowserWebView;
import app.shell.web.view.WebViewHolderCompat;
import config.AppSettings;

public class StartTest extends AppTest {

    @Test
    public void startPageLoadsWhenTheSplashEnds() {
        // Built directly with no intent data, so the start page is the one expected.
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        idle(20);
        assertTrue(activity.getApplication() instanceof StartupApplication);
        assertTrue(activity.currentView instanceof BrowserWebView);
        assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
        // Nothing is loaded during the splash. 3000 ms later the start URL plus a query string is
        // loaded, the splash panel is gone and the toolbar is shown.
        assertNull(page().getLastLoadedUrl());
        idle(3000);
        assertTrue(page().getLastLoadedUrl().startsWith(AppSettings.startUrls + "?"));
        assertEquals(View.GONE, activity.adContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());
    }

    @Test
    public void intentAddressIsLoadedAndANewIntentToo() {
        launch("http://127.0.0.1:8000/a.html");
        assertEquals("http://127.0.0.1:8000/a.html", page().getLastLoadedUrl());
        // A later intent to the running activity loads its data address too, replacing the first.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8000/b.html")));
        assertEquals("http://127.0.0.1:8000/b.html", page().getLastLoadedUrl());
    }

    @Test
    public void systemViewWhenChosen() {
        AppSettings.useX5 = false;
        launch("http://127.0.0.1:8000/a.html");
        // With useX5 off the page is a WebViewHolderCompat and no X5 view exists.
        assertTrue(activity.currentView instanceof WebViewHolderCompat);
        assertNull(activity.x5WebView);
        assertEquals("http://127.0.0.1:8000/a.html", page().getLastLoadedUrl());
    }

    @Test
    public void welcomeImageLoadsAtOnceAndTheCountdownDoesNotLoadAgain() {
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        idle(20);
        // Clicking dd loads the start page at once. The address loaded after it is still the last
        // one once 3000 ms have passed, so the countdown does not load the start page again.
        activity.findViewById(R.id.dd).performClick();
        assertTrue(page().getLastLoadedUrl().startsWith(AppSettings.startUrls));
        activity.loadUrl("http://127.0.0.1:8000/next.html");
        idle(3000);
        assertEquals("http://127.0.0.1:8000/next.html", page().getLastLoadedUrl());
    }

    @Test
    public void withoutSplashTheStartPageLoadsOnceTheViewIsSetUp() {
        // With showWebView off there is no splash wait: the start page is loaded 20 ms after
        // setup.
        AppSettings.showWebView = false;
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        idle(20);
        assertTrue(page().getLastLoadedUrl().startsWith(AppSettings.startUrls));
    }

    @Test
    public void consentPanelAgreeLoadsAndDisagreeLeaves() {
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        idle(20);
        // e3 loads the start page while webContainer stays hidden. df loads agreementUrl into the
        // separate webView, and e4 finishes the activity.
        activity.findViewById(R.id.e3).performClick();
        assertTrue(page().getLastLoadedUrl().startsWith(AppSettings.startUrls));
        assertEquals(View.GONE, activity.webContainer.getVisibility());
        activity.findViewById(R.id.df).performClick();
        assertEquals(AppSettings.agreementUrl, shadowOf(activity.webView).getLastLoadedUrl());
        activity.findViewById(R.id.e4).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expiryCheckCannotBePassed() {
        // The latest alert after launch carries the date title and message and cannot be
        // cancelled. Its positive button ends the activity.
        launch(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shown = shadowOf(dialog);
        assertEquals(AppSettings.dateTitle, shown.getTitle().toString());
        assertEquals(AppSettings.dateMessage, shown.getMessage().toString());
        assertFalse(shown.isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startDialogOpensItsAddressOrLeaves() {
        AppSettings.showDialog = true;
        AppSettings.dialogMessage = "Read the notice";
        AppSettings.dialogPositiveUrl = "http://127.0.0.1:8000/notice.html";
        AppSettings.dialogCancelable = false;
        try {
            launch(null);
            AlertDialog notice = startDialog();
            // The positive button starts another activity whose data is dialogPositiveUrl. The
            // negative button needs a second launch and finishes the activity.
            notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(10);
            assertEquals(AppSettings.dialogPositiveUrl, shadowOf(activity).getNextStartedActivity().getDataString());
            launch(null);
            startDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle(10);
            assertTrue(activity.isFinishing());
        } finally {
            AppSettings.showDialog = false;
            AppSettings.dialogCancelable = true;
        }
    }

    private AlertDialog startDialog() {
        // Matches on the message because another alert may be open and be the latest one.
        // String.valueOf turns a null message into "null", which never matches.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog
                    && "Read the notice".equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no start dialog");
    }

    @Test
    public void requestedAddressIsLoaded() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for requestUrl.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/where", exchange -> {
            // The body ends in a newline, yet the address loaded below has none, so the newline is
            // removed before loading.
            byte[] body = "http://127.0.0.1:8000/asked.html\n".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AppSettings.hasRequest = true;
        AppSettings.requestFlag = true;
        AppSettings.requestUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/where";
        try {
            // The answer comes during the splash; the splash's end shows it, not the start page
            activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
            // pageUrl is set while the splash is still up, so the answer arrives before the splash
            // ends.
            assertTrue(await(() -> activity.pageUrl != null));
            assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
            idle(3000);
            assertEquals("http://127.0.0.1:8000/asked.html", page().getLastLoadedUrl());
            // Flag off, no splash: the request's own address, whether it comes before or after the page view exists
            EventBus.getDefault().unregister(activity);
            AppSettings.requestFlag = false;
            AppSettings.showWebView = false;
            launch(null);
            // With the flag off the page loads requestUrl itself, not the address in the response
            // body.
            assertTrue(await(() -> AppSettings.requestUrl.equals(page().getLastLoadedUrl())));
        } finally {
            server.stop(0);
            AppSettings.hasRequest = false;
            AppSettings.requestFlag = false;
        }
    }

    @Test
    public void windowFollowsTheScreenSettings() {
        AppSettings.statusBarColor = "#112233";
        // fullscreen shows up as FLAG_LAYOUT_NO_LIMITS with short-edges cutout mode. The colour
        // string is parsed as given, and "landscape" maps to SCREEN_ORIENTATION_LANDSCAPE.
        AppSettings.fullscreen = true;
        AppSettings.secureFlag = false;
        AppSettings.orientation = "landscape";
        try {
            launch(null);
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            assertEquals(Color.parseColor("#112233"), activity.getWindow().getStatusBarColor());
            assertTrue((attrs.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0);
            assertTrue((attrs.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
            assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attrs.layoutInDisplayCutoutMode);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        } finally {
            AppSettings.statusBarColor = "";
            AppSettings.fullscreen = false;
            AppSettings.secureFlag = true;
            AppSettings.orientation = "";
        }
    }
}
