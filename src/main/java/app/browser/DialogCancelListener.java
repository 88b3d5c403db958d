package app.browser;

import android.content.DialogInterface;

import app.core.startup.WebViewActivity;

/**
 * The media picker was cancelled: the page's file callbacks get null.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final WebViewActivity activity;

    public DialogCancelListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelFileCallbacks();
    }
}
