package app.browser2;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Answers a system page's alert (modes 0, 1) or confirm (modes 2, 3): odd modes confirm, even
 * modes cancel.
 */
public final class JsResultHandler implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int mode;

    public JsResultHandler(JsResult result, int mode) {
        this.result = result;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mode % 2 == 1) {
            result.confirm();
        } else {
            result.cancel();
        }
    }
}
