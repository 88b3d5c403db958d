/*
 * Runs one PromptDialog button: mode 0 calls the dialog's negative listener, and any other mode
 * calls its positive listener.
 */
package app.browser;

import android.content.DialogInterface;
import android.view.View;

/**
 * A button of PromptDialog: mode 0 runs its negativeListener, mode 1 its positiveListener.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final PromptDialog dialog;
    public final int mode;

    public DialogButtonListener(PromptDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // The listener is read before dismiss, and the dialog closes even when no listener is set;
        // the listener gets BUTTON_NEGATIVE or BUTTON_POSITIVE to match.
        DialogInterface.OnClickListener listener = mode == 0 ? dialog.negativeListener : dialog.positiveListener;
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(dialog, mode == 0 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
        }
    }
}
