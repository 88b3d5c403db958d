/*
 * Maps a click in the system view's image menu to ImageMenuListener.run, so both page views act
 * the same way on each item.
 */
package app.browser3;

import android.content.DialogInterface;
import android.webkit.WebView;

import app.core.startup.WebViewActivity;

/**
 * The image menu of the system view; its items are those of ImageMenuListener.
 */
public final class LinkMenuListener implements DialogInterface.OnClickListener {
    public final LinkLongPressListener owner;
    public final WebView.HitTestResult hit;

    public LinkMenuListener(LinkLongPressListener owner, WebView.HitTestResult hit) {
        this.owner = owner;
        this.hit = hit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The hit's extra holds the image URL; owner.activity must be the WebViewActivity, or the
        // cast throws.
        ImageMenuListener.run((WebViewActivity) owner.activity, hit.getExtra(), which);
    }
}
