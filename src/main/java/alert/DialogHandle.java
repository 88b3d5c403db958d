/*
 * An AlertDialog whose dismissDialog() only calls dismiss().
 */
package alert;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The dialog a DialogBuilder creates.
 */
public final class DialogHandle extends AlertDialog {

    public DialogHandle(Context context) {
        super(context);
    }

    public void dismissDialog() {
        dismiss();
    }
}
