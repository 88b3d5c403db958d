package dialog;

import android.content.DialogInterface;

import app.tasks.BackgroundTask;

/**
 * Buttons of the "saved" dialog (BackgroundTask kind 12): mode 1 the positive, mode 0 the
 * negative; both close it.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final BackgroundTask task;
    public final int mode;

    public DialogClickListener(BackgroundTask task, int mode) {
        this.task = task;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
