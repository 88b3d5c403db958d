package tasks;

import android.text.Editable;
import android.text.TextWatcher;

import app.core.startup.WebViewActivity;

/**
 * Watches the address field (mode 1): the search button is dimmed while the field is empty, as the
 * back and forward buttons are while they can't be used.
 */
public final class UrlTextWatcher implements TextWatcher {
    public final WebViewActivity activity;
    public final int mode;

    public UrlTextWatcher(WebViewActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        activity.searchButton.setAlpha(text.length() > 0 ? 255 : 120);
    }
}
