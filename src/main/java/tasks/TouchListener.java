package tasks;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.core.startup.WebViewActivity;

/**
 * Touch listener of an address field (mode 1): a touch selects the field's text for typing over
 * it; the touch itself goes on to the field.
 */
public final class TouchListener implements View.OnTouchListener {
    public final int mode;
    public final WebViewActivity activity;

    public TouchListener(int mode, WebViewActivity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ((EditText) view).selectAll();
        }
        return false;
    }
}
