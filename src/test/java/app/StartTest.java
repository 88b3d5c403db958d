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
import android.view.View;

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
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        idle(20);
        assertTrue(activity.getApplication() instanceof StartupApplication);
        assertTrue(activity.currentView instanceof BrowserWebView);
        assertEquals(View.VISIBLE, activity.adContainer.getVisibility());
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
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8000/b.html")));
        assertEquals("http://127.0.0.1:8000/b.html", page().getLastLoadedUrl());
    }

    @Test
    public void systemViewWhenChosen() {
        AppSettings.useX5 = false;
        launch("http://127.0.0.1:8000/a.html");
        assertTrue(activity.currentView instanceof WebViewHolderCompat);
        assertNull(activity.x5WebView);
        assertEquals("http://127.0.0.1:8000/a.html", page().getLastLoadedUrl());
    }

    @Test
    public void welcomeImageLoadsAtOnceAndTheCountdownDoesNotLoadAgain() {
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        idle(20);
        activity.findViewById(R.id.dd).performClick();
        assertTrue(page().getLastLoadedUrl().startsWith(AppSettings.startUrls));
        activity.loadUrl("http://127.0.0.1:8000/next.html");
        idle(3000);
        assertEquals("http://127.0.0.1:8000/next.html", page().getLastLoadedUrl());
    }

    @Test
    public void withoutSplashTheStartPageLoadsOnceTheViewIsSetUp() {
        AppSettings.showWebView = false;
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        idle(20);
        assertTrue(page().getLastLoadedUrl().startsWith(AppSettings.startUrls));
    }

    @Test
    public void consentPanelAgreeLoadsAndDisagreeLeaves() {
        activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        idle(20);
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
}
