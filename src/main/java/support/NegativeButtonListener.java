/*
 * Negative button of a dialog that either only closes it or also finishes the activity behind it.
 */
package support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

/**
 * Negative button of the start dialog: a cancelable dialog just closes, otherwise the app leaves.
 */
public final class NegativeButtonListener implements DialogInterface.OnClickListener {
    public final boolean cancelable;

    public NegativeButtonListener(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!cancelable) {
            Context context = ((Dialog) dialog).getContext();
            // A dialog's context can be a wrapper around the activity, so base contexts are
            // unwrapped until an Activity appears. This assumes an Activity sits somewhere in the
            // chain of ContextWrappers.
            while (!(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            ((Activity) context).finish();
        }
    }
}
