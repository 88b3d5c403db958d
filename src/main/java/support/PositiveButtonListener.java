package support;

import android.content.DialogInterface;

import app.core.startup.WebViewActivity;

/**
 * Positive button of the start dialog: opens the dialog's address in another app.
 */
public final class PositiveButtonListener implements DialogInterface.OnClickListener {
    public final WebViewActivity activity;
    public final String url;

    public PositiveButtonListener(WebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        WebViewActivity.openExternalIntent(activity, url);
    }
}
