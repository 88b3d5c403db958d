/*
 * A plain holder that DialogBuilder fills and reads; only context is fixed at construction.
 */
package alert;

import android.content.Context;
import android.content.DialogInterface;

/**
 * What a DialogBuilder puts into the dialog it creates.
 */
public final class DialogParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;
    /**
     * Also decides whether a negative button is shown at all.
     */
    public DialogInterface.OnClickListener negativeListener;
    /**
     * Shown as a list whose clicks go to itemsListener with the row index.
     */
    public CharSequence[] items;
    public DialogInterface.OnClickListener itemsListener;
    public DialogInterface.OnCancelListener cancelListener;

    public DialogParams(Context context) {
        this.context = context;
    }
}
