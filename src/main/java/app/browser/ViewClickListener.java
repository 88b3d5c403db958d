/*
 * Click handler that, unless the app is marked busy, hides the activity's web container and
 * reloads its start URL. The busy flag is a static field on AppState, shared across the app, and
 * the forced flag given at construction overrides it. The mode is stored, but case 0 and the
 * default branch perform the same steps, so every mode acts alike. decodeString is a separate
 * static helper that unwraps marked, escaped text.
 */
package app.browser;

import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.state.AppState;
import app.core.startup.WebViewActivity;

final public class ViewClickListener implements View.OnClickListener {

    /**
     * When true, a click acts even while AppState.busy is set.
     */
    public final boolean forced;
    public final WebViewActivity owner;

    public final int mode;

    public ViewClickListener(WebViewActivity activity, boolean forced, int mode) {
        this.mode = mode;
        this.owner = activity;
        this.forced = forced;
        token();
    }

    static public final void trace(String value, String other) {
    }

    static public final String token() {
        return "x3yj1nkju2";
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                if (!AppState.busy || this.forced) {
                    // The container is hidden before the load starts; when busy and not forced,
                    // neither step runs.
                    this.owner.webContainer.setVisibility(View.GONE);
                    this.owner.loadStartUrl();
                }
                token();
                break;
            }

            default:
                if (!AppState.busy || this.forced) {
                    this.owner.webContainer.setVisibility(View.GONE);
                    this.owner.loadStartUrl();
                }
                token();
                break;
        }
    }

    // Base64-decodes the input, keeps the part after the marker and unescapes quotes and line breaks
    static public final String decodeString(String str) {
        String content;
        try {
            Parcel.obtain();
            byte[] decodedBytes = Base64.decode(str, Base64.DEFAULT);
            String decodedString = new String(decodedBytes);
            token();
            SystemClock.uptimeMillis();
            // For decoded text x, marker, y, only y is kept. Invalid Base64, or text with no
            // marker after which text follows, makes this or the index throw, and the input comes
            // back unchanged.
            String[] split = decodedString.split("\u01d6\u016b\u0109");
            Collections.emptySet();
            content = split[1];
        } catch (final Exception exception) {
            token();
            return str;
        }
        Thread.currentThread();
        token();
        Collections.emptySet();
        token();
        System.nanoTime();
        // Quote, newline and carriage-return escapes are handled in that order, and the last step
        // deletes backslash-r rather than converting it.
        String result = content.replace("\\'", "'");
        Locale.getDefault();
        token();
        trace("\\n", "\\n");
        token();
        System.nanoTime();
        result = result.replace("\\n", "\n");
        Collections.emptySet();
        token();
        trace("\\r", "\\r");
        token();
        trace("", "");
        result = result.replace("\\r", "");
        TimeUnit.values();
        token();
        return result;
    }
}
