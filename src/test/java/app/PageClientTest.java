/*
 * Calls the page view's WebViewClient and WebChromeClient handlers directly after a launch, then
 * checks the activity's widgets, the latest prompt dialog and Robolectric shadows for the effect.
 * Most cases run once on the default view and again with AppSettings.useX5 set to false before
 * launch, which gives the system view. Callbacks handed to the handlers write into the shared
 * answers list, so each test reads its outcome from that list in call order.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.browser.WebExtensionBridge;
import app.core.startup.StartupApplication;
import app.core.startup.WebViewActivity;
import app.shell.R;
import config.AppSettings;

public class PageClientTest extends AppTest {
    static final String A = "http://127.0.0.1:8000/a.html";
    /**
     * Filled in firing order by the callbacks the tests pass in: page answers, location grants,
     * granted resources and the custom-view hide callback. The asserted lists depend on that
     * order.
     */
    final List<Object> answers = new ArrayList<>();

    /**
     * The receiver adds the result once the JsResult completes, so a confirm adds true. A refused
     * result is checked through the shadow's wasCancelled flag instead, and the tests expect it to
     * add nothing here.
     */
    JsResult jsResult() {
        return new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                answers.add(result.getResult());
            }
        });
    }

    /**
     * Reads only the dialog shown last, so it must be called after the prompt under test has
     * opened. The cast throws if the id belongs to a view that is not a TextView.
     */
    TextView promptView(int id) {
        return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void linksStayInTheViewUnlessOutsideTheKeywords() {
        launch(A);
        WebViewClient client = page().getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(systemView(), "http://127.0.0.1:8000/b.html"));
        // With the keywords as launched, b.html stays in the view. With "q" set, b.html lacks "q"
        // and is handed out (true), while q.html contains it and stays (false).
        AppSettings.internalUrlKeywords = "q";
        assertTrue(client.shouldOverrideUrlLoading(systemView(), "http://127.0.0.1:8000/b.html"));
        assertFalse(client.shouldOverrideUrlLoading(systemView(), "http://127.0.0.1:8000/q.html"));
    }

    @Test
    public void alertAndConfirmShowPromptsAndAnswerThePage() {
        launch(A);
        WebChromeClient chrome = page().getWebChromeClient();
        // True means the client shows its own prompt. The message keeps "<b>" in the view's text,
        // so it is shown literally, not as markup.
        assertTrue(chrome.onJsAlert(systemView(), A, "Hello <b>page</b>", jsResult()));
        // Alert and confirm fill view e8 from different strings: au here, av for the confirm
        // below.
        assertEquals(activity.getString(R.string.au), promptView(R.id.e8).getText().toString());
        assertEquals("Hello <b>page</b>", promptView(R.id.d2).getText().toString());
        promptView(R.id.e0).performClick();
        chrome.onJsConfirm(systemView(), A, "Sure?", jsResult());
        assertEquals(activity.getString(R.string.av), promptView(R.id.e8).getText().toString());
        promptView(R.id.e0).performClick();
        JsResult refused = jsResult();
        chrome.onJsConfirm(systemView(), A, "Sure?", refused);
        promptView(R.id.d1).performClick();
        // The alert and the first confirm each added true. The refused third prompt is recorded
        // only by its shadow.
        assertEquals(List.of(true, true), answers);
        assertTrue(shadowOf(refused).wasCancelled());
    }

    @Test
    public void systemViewConfirmAnswersBothWays() {
        // Set before launch so the activity sets up the system view. Only the two confirms run
        // here, which gives a single true.
        AppSettings.useX5 = false;
        launch(A);
        WebChromeClient chrome = page().getWebChromeClient();
        chrome.onJsConfirm(systemView(), A, "Sure?", jsResult());
        promptView(R.id.e0).performClick();
        JsResult refused = jsResult();
        chrome.onJsConfirm(systemView(), A, "Sure?", refused);
        promptView(R.id.d1).performClick();
        assertEquals(List.of(true), answers);
        assertTrue(shadowOf(refused).wasCancelled());
    }

    @Test
    public void locationPromptAllowsTheOrigin() {
        launch(A);
        page().getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1:8000",
                (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
        promptView(R.id.e0).performClick();
        assertTrue(answers.contains("http://127.0.0.1:8000 true true"));
    }

    @Test
    public void mediaPermissionRequestIsCheckedThenGrantedOnBothViews() {
        String[] wanted = {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        PermissionRequest request = new PermissionRequest() {
            public android.net.Uri getOrigin() { return android.net.Uri.parse(A); }
            public String[] getResources() { return wanted; }
            public void grant(String[] resources) { answers.add(resources[0]); }
            public void deny() { }
        };
        launch(A);
        page().getWebChromeClient().onPermissionRequest(request);
        // The handler goes through a runtime permission request first. The idle lets that queued
        // work finish before the grant is counted.
        idle(10);
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        AppSettings.useX5 = false;
        launch(A);
        page().getWebChromeClient().onPermissionRequest(request);
        idle(10);
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // One grant per view kind: the default view first, then the system view.
        assertEquals(List.of(wanted[0], wanted[0]), answers);
    }

    @Test
    public void x5PageFinishedUpdatesTheButtonsAndLaterHidesTheLoadingView() {
        launch(A);
        activity.loadingContainer.setVisibility(View.VISIBLE);
        activity.backButton.setImageAlpha(255);
        page().getWebViewClient().onPageFinished(systemView(), A);
        // The back button changes at once. The loading view is still visible at 4900 ms and gone
        // by 5100 ms, so its delay falls between the two.
        assertEquals(120, activity.backButton.getImageAlpha());
        idle(4900);
        assertEquals(View.VISIBLE, activity.loadingContainer.getVisibility());
        idle(200);
        assertEquals(View.GONE, activity.loadingContainer.getVisibility());
    }

    @Test
    public void x5FullscreenVideoShowsAndHides() throws InterruptedException {
        launch(A);
        WebChromeClient chrome = page().getWebChromeClient();
        View video = new View(activity);
        chrome.onShowCustomView(video, () -> answers.add("hidden"));
        assertEquals(activity.getWindow().getDecorView(), video.getParent());
        assertEquals(View.GONE, activity.x5WebView.getVisibility());
        assertTrue(StartupApplication.fullscreenVideo);
        // Awaited rather than asserted, because the popup does not close within the show call.
        assertTrue(await(() -> !activity.menuPopup.isShowing()));
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, activity.x5WebView.getVisibility());
        assertEquals(List.of("hidden"), answers);
    }

    @Test
    public void fullscreenVideoShowsTurnsAndHides() throws InterruptedException {
        AppSettings.useX5 = false;
        launch(A);
        WebChromeClient chrome = page().getWebChromeClient();
        View video = new View(activity);
        chrome.onShowCustomView(video, () -> answers.add("hidden"));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        assertEquals(decor, video.getParent());
        assertEquals(View.GONE, activity.fallbackWebView.getVisibility());
        assertTrue(StartupApplication.fullscreenVideo);
        // Right after the show the popup is open. 1600 ms later landscape is requested, and only
        // then is the popup's closing awaited.
        assertTrue(activity.menuPopup.isShowing());
        idle(1600);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(await(() -> !activity.menuPopup.isShowing()));
        // The back key clears the fullscreenVideo flag, but onHideCustomView is still needed to
        // detach the view. The hide callback still runs only once overall.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(StartupApplication.fullscreenVideo);
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertEquals(View.VISIBLE, activity.fallbackWebView.getVisibility());
        assertEquals(List.of("hidden"), answers);
    }

    @Test
    public void progressBarAnimatesAndHides() {
        AppSettings.useX5 = false;
        launch(A);
        // Starting a navigation shows the bar. 500 ms later it stands at 95 before any real
        // progress is reported.
        assertFalse(page().getWebViewClient().shouldOverrideUrlLoading(systemView(), "http://127.0.0.1:8000/b.html"));
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        idle(500);
        assertEquals(95, activity.progressBar.getProgress());
        WebChromeClient chrome = page().getWebChromeClient();
        // Below 100 the bar stays shown. At 100 it fills and is gone 200 ms later.
        chrome.onProgressChanged(systemView(), 10);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        chrome.onProgressChanged(systemView(), 60);
        chrome.onProgressChanged(systemView(), 100);
        idle(200);
        assertEquals(100, activity.progressBar.getProgress());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void pageTitleReachesTheAddressField() {
        launch(A);
        page().getWebChromeClient().onReceivedTitle(systemView(), "Example page");
        assertEquals("Example page", activity.urlInput.getText().toString());
    }

    @Test
    public void extensionBridgeDoesNothingWithoutTheX5Extension() {
        launch(A);
        WebExtensionBridge bridge = new WebExtensionBridge(activity);
        bridge.onCustomButtonClicked();
        bridge.onLiteWndButtonClicked();
        bridge.onPageVideoClicked();
        bridge.onX5ButtonClicked();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void zoomUserAgentAndCacheComeFromSettingsAndMixedContentIsBlocked() {
        launch(A);
        // A stored zoom of 30 is not used: the view gets 100 and 100 is written back. The 150 set
        // further down is kept as given.
        AppSettings.prefs.edit().putInt("", 30).commit();
        AppSettings.userAgent = "ShellTest/1";
        AppSettings.cacheEnabled = false;
        try {
            // Rebuilt because these settings change after launch(A) and are read when the activity
            // sets up.
            activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
            idle(20);
            WebSettings settings = systemView().getSettings();
            assertEquals(100, settings.getTextZoom());
            assertEquals(100, AppSettings.prefs.getInt("", 0));
            assertEquals("ShellTest/1", settings.getUserAgentString());
            assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
            AppSettings.prefs.edit().putInt("", 150).commit();
            AppSettings.useX5 = false;
            activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
            idle(20);
            assertEquals(150, systemView().getSettings().getTextZoom());
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, systemView().getSettings().getMixedContentMode());
        } finally {
            // Statics outlive the test, so these are put back even when an assertion fails.
            AppSettings.userAgent = "";
            AppSettings.cacheEnabled = true;
            AppSettings.prefs.edit().putInt("", 100).commit();
        }
    }
}
