package app.browser2;

import android.content.DialogInterface;

/**
 * Mode 0: the location prompt was refused; the dialog closes and the page gets no location.
 */
public final class ChromeDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BrowserChromeClient client;

    public ChromeDialogListener(int mode, BrowserChromeClient client) {
        this.mode = mode;
        this.client = client;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
