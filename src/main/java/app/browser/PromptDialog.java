/*
 * Builds a custom two-button dialog from a layout holding a plain message, an HTML message and
 * text buttons, plus a static fallback alert for errors. Callers set the public text fields before
 * showing, because onCreate reads them once when the dialog is first created. Both constructors
 * size the window to a fixed dimension wide and wrap-content tall; the one-argument form blocks
 * cancelling by back or outside touch, while the form taking an int allows both. Setup failures in
 * a constructor are reported through showErrorDialog instead of being thrown.
 */
package app.browser;

import app.shell.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

final public class PromptDialog extends Dialog {
    public final Context context;
    /**
     * Defaults only; a constructor that finishes overwrites both, and if setup throws before
     * assignment these values are what onCreate passes to the content view.
     */
    public int contentWidth = 0;
    public int contentHeight = 300;

    public CharSequence message = null;
    public String htmlMessage = null;
    public String positiveText = null;
    public String negativeText = null;

    public DialogInterface.OnClickListener positiveListener = null;
    public DialogInterface.OnClickListener negativeListener = null;

    public PromptDialog(Context context) {
        super(context, R.style.ij);
        this.context = context;
        // Any failure while reading the dimension or window attributes is caught and reported,
        // leaving width and height at whatever was assigned before the failure.
        try {
            context.getResources();
            Window window = getWindow();
            contentWidth = context.getResources().getDimensionPixelSize(R.dimen.cc);
            contentHeight = WindowManager.LayoutParams.WRAP_CONTENT;
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = contentWidth;
            params.height = contentHeight;
            window.setAttributes(params);
            // Neither back nor an outside touch closes this form; it closes only through a dismiss
            // call.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } catch (Exception e) {
            showErrorDialog(context, e.getLocalizedMessage());
        }
    }

    public PromptDialog(Context context, int variant) {
        super(context, R.style.ij);
        this.context = context;
        try {
            context.getResources();
            Window window = getWindow();
            contentWidth = context.getResources().getDimensionPixelSize(R.dimen.cc);
            contentHeight = WindowManager.LayoutParams.WRAP_CONTENT;
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = contentWidth;
            params.height = contentHeight;
            window.setAttributes(params);
            // This form can be cancelled by back or by touching outside.
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        } catch (Exception e) {
            showErrorDialog(context, e.getLocalizedMessage());
        }
    }

    static public void showErrorDialog(Context context, String message) {
        // A null context skips the alert entirely, since the builder and string lookups need one.
        if (context == null) {
            return;
        }
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.au))
                .setMessage(message)
                .setIcon(R.drawable.bd)
                .setPositiveButton(context.getString(R.string.ak), new ErrorDismissListener())
                .create();
        // The system-alert window type makes this a system-level window rather than one tied to an
        // activity's token.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void dismiss() {
        // Errors while dismissing, such as a window already detached, are swallowed so callers
        // need not guard the call.
        try {
            super.dismiss();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View alertView = View.inflate(context, R.layout.ad, null);
        TextView negativeButton = (TextView) alertView.findViewById(R.id.d1);
        TextView msgView = (TextView) alertView.findViewById(R.id.e8);
        TextView positiveButton = (TextView) alertView.findViewById(R.id.e0);
        TextView messageHtml = (TextView) alertView.findViewById(R.id.d2);
        // All four text fields are read only here, so changing them after creation does not update
        // a dialog already built.
        messageHtml.setText(Html.fromHtml(this.htmlMessage));
        msgView.setText(message);
        // One listener class serves both buttons, told apart by 0 for the negative button and 1
        // for the positive one.
        negativeButton.setOnClickListener(new DialogButtonListener(this, 0));
        positiveButton.setOnClickListener(new DialogButtonListener(this, 1));
        negativeButton.setText(negativeText);
        positiveButton.setText(positiveText);
        addContentView(alertView, new ViewGroup.LayoutParams(contentWidth, contentHeight));
    }

    @Override
    public void show() {
        // The cast requires the context to be an Activity, or it throws. Showing is skipped while
        // that activity is finishing or destroyed, when adding a window would fail.
        Activity activity = (Activity) this.context;
        if (activity != null) {
            if (activity.isFinishing()) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }
        }
        super.show();
    }
}
