/*
 * Turns a filled-in DialogParams into a DialogHandle. Callers set title, message, positive text
 * and listener, and the items directly on the public params, since only the cancel and negative
 * listeners have setters, and then call create(). create() reads every field once, so later
 * changes to params do not reach a dialog already built.
 */
package alert;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Builds a DialogHandle from its params: title, message, a positive and a negative button, or a
 * list of items.
 */
public final class DialogBuilder {
    public final DialogParams params;

    public DialogBuilder(Context context) {
        params = new DialogParams(context);
    }

    public DialogBuilder setCancelListener(DialogInterface.OnCancelListener listener) {
        params.cancelListener = listener;
        return this;
    }

    public DialogBuilder setNegativeListener(DialogInterface.OnClickListener listener) {
        params.negativeListener = listener;
        return this;
    }

    /**
     * Each part is added only when its field is set, so an empty params gives a dialog with just a
     * null title and message.
     */
    public DialogHandle create() {
        final DialogHandle dialog = new DialogHandle(params.context);
        dialog.setTitle(params.title);
        dialog.setMessage(params.message);
        if (params.positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveText, params.positiveListener);
        }
        // The negative button's label is always the system cancel string; it appears only when a
        // negative listener exists.
        if (params.negativeListener != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    params.context.getText(android.R.string.cancel), params.negativeListener);
        }
        if (params.items != null) {
            ListView list = new ListView(params.context);
            list.setAdapter(new ArrayAdapter<CharSequence>(params.context,
                    android.R.layout.simple_list_item_1, params.items));
            // A row click closes the dialog, then hands itemsListener the row index, so
            // itemsListener must be set whenever items is.
            list.setOnItemClickListener((parent, view, position, id) -> {
                dialog.dismiss();
                params.itemsListener.onClick(dialog, position);
            });
            dialog.setView(list);
        }
        // A null cancel listener is passed on as it is.
        dialog.setOnCancelListener(params.cancelListener);
        return dialog;
    }
}
