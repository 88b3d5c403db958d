/*
 * A manual probe that asserts nothing, so a run passes whatever the app shows. It builds the
 * activity with or without data, moves the main looper clock and prints state read from fields and
 * shadows for a person to read.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.core.startup.WebViewActivity;

/**
 * Starts the app under Robolectric with the address in -Durl (if any) as the launch intent's
 * data, lets the splash run out and prints what the screen holds.
 * mvn -q test -Dtest=StartApp -Durl=http://127.0.0.1:8000/a.html
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // An empty property leaves the intent without data, as if the app were opened without an
        // address.
        String url = System.getProperty("url", "");
        if (!url.isEmpty()) {
            intent.setData(Uri.parse(url));
        }
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Four seconds of main-looper time let delayed work such as the splash end run before
        // anything is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        System.out.println("application: " + activity.getApplication().getClass().getName());
        System.out.println("activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        View page = activity.currentView;
        if (page != null) {
            // The URL comes from the shadow of the WebView that backs the page: the X5 view's
            // inner view when it exists, otherwise the fallback view.
            android.webkit.WebView shown = activity.x5WebView != null
                    ? (android.webkit.WebView) activity.x5WebView.getView() : activity.fallbackWebView;
            System.out.println("page view: " + page.getClass().getName()
                    + ", URL handed to it: " + ((ShadowWebView) shadowOf(shown)).getLastLoadedUrl());
        } else {
            System.out.println("page view: none");
        }
        System.out.println("splash: " + shown(activity.adContainer) + ", toolbar: " + shown(activity.toolbar)
                + ", download footer: " + shown(activity.footerView));
        // Closed dialogs remain in the shown list, so only those still showing are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog) {
                ShadowAlertDialog shown = shadowOf((AlertDialog) dialog);
                System.out.println("dialog: " + shown.getTitle() + " / " + shown.getMessage());
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * A null view prints as hidden rather than throwing.
     */
    private static String shown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
