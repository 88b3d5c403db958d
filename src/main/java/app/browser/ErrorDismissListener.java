/*
 * Closes whichever dialog it is clicked in, whatever button was pressed.
 */
package app.browser;

import android.content.DialogInterface;

/**
 * Closes PromptDialog's error dialog.
 */
public final class ErrorDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
