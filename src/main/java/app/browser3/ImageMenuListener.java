/*
 * Acts on the X5 view's image menu. A click closes the dialog and passes the hit's extra, the
 * image URL, to run(). The system view's image menu also uses run(), so both menus give their
 * items the same meaning by index.
 */
package app.browser3;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.smtt.sdk.WebView;

import app.browser2.DownloadTask;
import app.core.startup.WebViewActivity;

/**
 * The image menu of the X5 view. Its four items, on the image's URL: save, copy the address, open
 * it in the page view, open it in a browser.
 */
public final class ImageMenuListener implements DialogInterface.OnClickListener {
    public final ImageLongPressListener owner;
    public final WebView.HitTestResult hit;

    public ImageMenuListener(ImageLongPressListener owner, WebView.HitTestResult hit) {
        this.owner = owner;
        this.hit = hit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        run((WebViewActivity) owner.activity, hit.getExtra(), which);
    }

    /**
     * Item 0 saves, 1 copies, 2 opens in the page view, and 3 or any higher index offers the URL
     * to other apps. Item 0 calls startsWith, so url must not be null there.
     */
    public static void run(WebViewActivity activity, String url, int which) {
        switch (which) {
            case 0:
                // Inline data URLs are written out directly by DownloadTask with an empty name in
                // mode 0; other URLs go through BrowserHelper.
                if (url.startsWith("data:")) {
                    new DownloadTask(activity, "", url, 0).run();
                } else {
                    BrowserHelper.bindBrowserButtons(activity, url);
                }
                break;
            case 1:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The URL serves as both the clip label and its text.
                clipboard.setPrimaryClip(ClipData.newPlainText(url, url));
                break;
            case 2:
                activity.loadUrl(url);
                break;
            default:
                WebViewActivity.launchBrowserChooser(activity, url);
                break;
        }
    }
}
