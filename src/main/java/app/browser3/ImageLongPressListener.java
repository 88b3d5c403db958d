/*
 * Shows a four-item image menu when a long press on a Tencent X5 WebView lands on an image or an
 * image inside a link. onLongClick checks storage permission through WebViewActivity, then the hit
 * type, then StartupApplication.enabled, and only then builds the dialog, whose choices go to
 * ImageMenuListener together with the hit result. decodeBase64Split is a separate static string
 * helper.
 */
package app.browser3;

import app.shell.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.core.startup.StartupApplication;
import config.AppSettings;
import app.core.startup.WebViewActivity;
import app.shell.web.view.BrowserWebView;

public final class ImageLongPressListener implements View.OnLongClickListener {

    /**
     * Typed as Activity, but the constructor only accepts a WebViewActivity, so the cast in
     * onLongClick holds.
     */
    public final Activity activity;
    public final WebView webView;

    public ImageLongPressListener(WebViewActivity activity, BrowserWebView webView) {
        super();
        this.activity = activity;
        this.webView = webView;
        tag();
    }

    @Override
    public boolean onLongClick(View v) {

        final Activity finalActivity = this.activity;

        // Returning false here lets the view's default long-press handling run instead.
        if (!((WebViewActivity) finalActivity).checkStoragePermission()) {
            return false;
        }

        // The hit result is captured now and handed to the menu listener, so a choice acts on the
        // element that was pressed.
        final WebView.HitTestResult hitTestResult = this.webView.getHitTestResult();
        final int type = hitTestResult.getType();
        // only image and image-link hits open the menu
        if (type != WebView.HitTestResult.IMAGE_TYPE && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }
        // With the flag off the press is consumed (true) but no menu appears.
        if (!StartupApplication.enabled) {
            return true;
        }
        // Dialog preparation happens before the builder is created.
        AppSettings.prepareDialog(finalActivity);

        // Item 0 starts checked, and every choice goes to ImageMenuListener with this listener and
        // the captured hit result.
        final AlertDialog dialog = new AlertDialog.Builder(finalActivity).setSingleChoiceItems(new String[] {
                finalActivity.getString(R.string.image_menu_first_item),
                finalActivity.getString(R.string.image_menu_second_item),
                finalActivity.getString(R.string.image_menu_third_item),
                finalActivity.getString(R.string.image_menu_fourth_item)
        }, 0, new ImageMenuListener(this, hitTestResult)).create();

        dialog.setCancelable(true);
        dialog.setTitle(finalActivity.getString(R.string.image_menu_title));
        dialog.show();

        return true;

    }

    // Base64-decodes the input, keeps the part after the separator and unescapes it; returns the input unchanged if that fails.
    public static String decodeBase64Split(String s) {

        String selected;

        try {
            // Flag 0 is the same as Base64.DEFAULT.
            final byte[] decode = Base64.decode(s, 0);
            Resources.getSystem();
            String decoded = new String(decode);
            tag();
            Collections.emptySet();
            final String[] split = decoded.split("\u01d6f\u0105");
            TimeUnit.values();
            // Fewer than two parts throws here, and the catch returns the input unchanged.
            selected = split[1];
        }
        catch (Exception ex) {
            tag();
            return s;
        }
        Looper.getMainLooper();
        tag();
        groupSystemHelper("\\'", "\\'");
        tag();
        groupSystemHelper("'", "'");
        // Replacements run in order: `\'` becomes `'`, a literal `\n` becomes a newline, and a
        // literal `\r` is dropped; for example `it\'s\r\nok` becomes `it's` then a newline then
        // `ok`.
        String unescaped = selected.replace("\\'", "'");
        SystemClock.uptimeMillis();
        tag();
        groupSystemHelper("\\n", "\\n");
        tag();
        Parcel.obtain();
        unescaped = unescaped.replace("\\n", "\n");
        SystemClock.elapsedRealtime();
        tag();
        TimeUnit.values();
        tag();
        groupSystemHelper("", "");
        unescaped = unescaped.replace("\\r", "");
        tag();
        return unescaped;
    }


    public static String tag() {
        return "cx7oc6sokfll2qo6d38d";
    }

    public static void groupSystemHelper(String tag, String value) {
        return;
    }

}
