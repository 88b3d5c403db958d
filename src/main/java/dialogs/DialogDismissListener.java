package dialogs;

import android.content.DialogInterface;

import app.core.startup.WebViewActivity;
import config.AppSettings;

/**
 * The button of the expiry dialog: it leads to the update dialog, never back into the app.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final WebViewActivity activity;
    public final String title;
    public final String message;

    public DialogDismissListener(WebViewActivity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppSettings.showUpdateDialog(activity, title, message);
    }
}
