/*
 * Shows the same four-item image menu as the X5 listener, but for a platform
 * android.webkit.WebView, and passes choices to LinkMenuListener. onLongClick checks storage
 * permission, then the hit type, then StartupApplication.enabled before building the dialog. The
 * hit-type check accepts only image and image-link hits, even though the class is named for links.
 * decodePayload is a separate static string helper.
 */
package app.browser3;

import app.shell.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import java.util.Collections;

import app.core.startup.StartupApplication;
import config.AppSettings;
import app.core.startup.WebViewActivity;
import app.shell.web.view.WebViewHolderCompat;

public final class LinkLongPressListener implements View.OnLongClickListener {
    public final Activity activity;
    public final WebView webView;


    /**
     * The WebViewHolderCompat is assigned to a WebView field, so it must be a WebView subclass.
     */
    public LinkLongPressListener(final WebViewActivity activity, final WebViewHolderCompat webView) {
        super();
        this.activity = activity;
        this.webView = webView;
        tag();
    }

    public static String tag() {
        return "cfwdr85x_1dmfbyitribsrkxrta2_iupfu1";
    }

    @Override
    public boolean onLongClick(View value) {

        final Activity finalActivity = this.activity;

        // Returning false leaves the press to the view's default long-press handling.
        if (!((WebViewActivity) finalActivity).checkStoragePermission()) {

            return false;
        }

        // Captured once and passed to LinkMenuListener so the chosen action targets the pressed
        // element.
        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        final int type = hitTestResult.getType();
        // only image and image-link hits open the menu
        if (type != WebView.HitTestResult.IMAGE_TYPE && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;

        }

        // With the flag off the event is consumed and no menu is shown.
        if (!StartupApplication.enabled) {
            return true;

        }

        AppSettings.prepareDialog(finalActivity);
        // Item 0 starts checked, and the dialog can be dismissed with back or an outside tap.
        final AlertDialog dialog = new AlertDialog.Builder(finalActivity)
                .setSingleChoiceItems(new String[] {
                finalActivity.getString(R.string.image_menu_first_item),
                finalActivity.getString(R.string.image_menu_second_item),
                finalActivity.getString(R.string.image_menu_third_item),
                finalActivity.getString(R.string.image_menu_fourth_item),
        }, 0, new LinkMenuListener(this, hitTestResult)).create();
        dialog.setCancelable(true);
        dialog.setTitle(finalActivity.getString(R.string.image_menu_title));
        dialog.show();
        return true;

    }

    // Base64-decodes the input, keeps the part after the separator and unescapes it; returns the input unchanged if that fails.
    public static String decodePayload(final String data) {

        String decoded;
        final String[] split;

        try {
            Looper.getMainLooper();
            final byte[] decode = Base64.decode(data, 0);
            Collections.emptySet();
            decoded = new String(decode);
            tag();
            ViewConfiguration.getLongPressTimeout();
            split = decoded.split("ǚüć");
            Thread.yield();
            // Fewer than two parts throws here, and the catch returns the original data unchanged.
            decoded = split[1];
        } catch (final Exception e) {
            tag();
            return data;
        }

        Runtime.getRuntime();
        tag();
        logPair("\\'", "\\'");
        tag();
        logPair("'", "'");
        // `"\'"` in Java is just a single quote, so `\'` becomes `'`. After that a literal `\n`
        // becomes a newline and a literal `\r` is dropped; for example `a\'b\r\nc` becomes `a'b`,
        // then a newline, then `c`.
        decoded = decoded.replace("\\'", "\'");
        System.currentTimeMillis();
        tag();
        logPair("\\n", "\\n");
        tag();
        logPair("\n", "\n");
        decoded = decoded.replace("\\n", "\n");
        SystemClock.uptimeMillis();
        tag();
        ViewConfiguration.getPressedStateDuration();
        tag();
        Runtime.getRuntime();
        decoded = decoded.replace("\\r", "");
        tag();

        return decoded;
    }

    public static void logPair(String myKey, String msg) {

    }

}
