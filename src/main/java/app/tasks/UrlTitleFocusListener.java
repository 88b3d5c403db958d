/*
 * Reacts to focus changes in one of two ways chosen by actionType. It either forwards them to a
 * SearchView's query-text focus listener or updates a WebViewActivity's urlInput. When the field
 * gains focus, it is cleared if the current page has a URL. When the field loses focus, it shows
 * the current page title, shortened if long, and the soft keyboard is hidden. decodeText unwraps
 * an encoded system service name before StringDecoder.decode processes it.
 */
package app.tasks;

import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import java.util.Collections;
import java.util.Locale;

import app.core.startup.StringDecoder;
import app.core.startup.WebViewActivity;
import app.shell.web.view.BrowserWebView;

public final class UrlTitleFocusListener implements View.OnFocusChangeListener {

    public final int actionType;
    /**
     * Either the SearchView (case 0) or the WebViewActivity (any other value); onFocusChange casts
     * it to match.
     */
    public final KeyEvent.Callback target;

    public UrlTitleFocusListener(KeyEvent.Callback target, int actionType) {
        this.actionType = actionType;
        this.target = target;
        tag();
    }

    /**
     * Same steps as the click listener's decodeText but with its own three-character separator:
     * Base64-decode, keep the second piece, restore quotes and newlines, and drop backslash-r
     * pairs. Any failure in the first step returns str unchanged.
     */
    public static String decodeText(String str) {
        String encoded;
        try {
            SystemClock.uptimeMillis();
            byte[] decoded = Base64.decode(str, Base64.DEFAULT);
            System.currentTimeMillis();
            String text = new String(decoded);
            tag();
            checkArgs("\u00F9\u01DA\u010D", "\u00F9\u01DA\u010D");
            encoded = text.split("\u00F9\u01DA\u010D")[1];
        } catch (Exception e) {
            tag();
            return str;
        }
        Locale.getDefault();
        tag();
        checkArgs("\\'", "\\'");
        tag();
        Parcel.obtain();
        String unescaped = encoded.replace("\\'", "'");
        tag();
        tag();
        Collections.emptyList();
        unescaped = unescaped.replace("\\n", "\n");
        tag();
        checkArgs("\\r", "\\r");
        tag();
        checkArgs("", "");
        unescaped = unescaped.replace("\\r", "");
        Looper.getMainLooper();
        tag();
        return unescaped;
    }

    public static void checkArgs(String str, String from) {

    }

    public static String tag() {
        return "f2b3fzxsxpts0x5tsh419toi7kasm_be0j1r76bgre36h_";
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (actionType) {
            case 0: {
                SearchView searchView = (SearchView) target;
                // Forwards the event with the SearchView as its source, not the view whose focus
                // changed; if no listener is set, nothing happens.
                View.OnFocusChangeListener onFocusChangeListener = searchView.mOnQueryTextFocusChangeListener;
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(searchView, hasFocus);
                }
                break;
            }

            default: {
                WebViewActivity activity = (WebViewActivity) target;
                ViewGroup currentView = activity.currentView;
                // With no current page view, no clearing, title display or keyboard hiding
                // happens.
                if (currentView != null) {
                    String title;
                    if (hasFocus) {
                        // X5 pages (BrowserWebView) are read from x5WebView and all others from
                        // fallbackWebView; the title below follows the same rule.
                        if (currentView instanceof BrowserWebView) {
                            title = activity.x5WebView.getUrl();
                        } else {
                            title = activity.fallbackWebView.getUrl();
                        }

                        // The URL only decides whether to clear the field; it is never written to
                        // urlInput, which is set to empty.
                        if (title != null) {
                            TextView urlInput = activity.urlInput;
                            tag();
                            Collections.emptyList();
                            urlInput.setText("");
                        }
                    } else {
                        if (currentView instanceof BrowserWebView) {
                            title = activity.x5WebView.getTitle();
                        } else {
                            title = activity.fallbackWebView.getTitle();
                        }

                        TextView urlInput = null;
                        // Long titles are cut to 14 characters
                        if (title != null && title.length() > 14) {
                            urlInput = activity.urlInput;
                            String shortened = title.subSequence(0, 14).toString();
                            tag();
                            checkArgs("...", "...");
                            // Example: a 20-character title becomes its first 14 characters plus
                            // three dots, 17 in all; titles of 14 or fewer characters stay as they
                            // are.
                            title = shortened + "...";
                        } else {
                            urlInput = activity.urlInput;
                        }

                        // Reached for every title, including null or short ones, since both
                        // branches above assign urlInput.
                        urlInput.setText(title);

                        tag();
                        checkArgs("YWPEjcO5x5rEjVljZVd4SXZIbU1XcnhJTnBibkIxZEY5dFpYUm9iMlRIbU1XcnhJUER1Y2VXeElzPcO5x5rEjWZkxI8=", "YWPEjcO5x5rEjVljZVd4SXZIbU1XcnhJTnBibkIxZEY5dFpYUm9iMlRIbU1XcnhJUER1Y2VXeElzPcO5x5rEjWZkxI8=");
                        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(StringDecoder.decode(decodeText("YWPEjcO5x5rEjVljZVd4SXZIbU1XcnhJTnBibkIxZEY5dFpYUm9iMlRIbU1XcnhJUER1Y2VXeElzPcO5x5rEjWZkxI8=")));
                        // Hides the keyboard using the window token of the view that lost focus,
                        // with flags 0.
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
                break;
            }
        }
        tag();
    }
}
