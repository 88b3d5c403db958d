package app.browser;

import android.view.KeyEvent;
import android.view.View;

import app.core.startup.WebViewActivity;

/**
 * Enter in the address field goes to the typed address, as the search button does.
 */
public final class EnterKeyListener implements View.OnKeyListener {
    public final WebViewActivity activity;

    public EnterKeyListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            activity.searchButton.performClick();
        }
        return true;
    }
}
