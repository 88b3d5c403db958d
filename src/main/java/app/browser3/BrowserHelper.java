/*
 * Holds shared static state and helpers for the browser screen: two string tables filled once, a
 * parameter map, a toast helper and button wiring for WebViewActivity. The static initializer runs
 * on first use of the class and fills shortStrings (5 entries) and strings (18 entries), each from
 * StringDecoder.decode applied to a decode result. putParam creates params on first use and keeps
 * the first value stored for each key. showToast and bindBrowserButtons need a UI context, and
 * bindBrowserButtons needs it to be a WebViewActivity.
 */
package app.browser3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;
import java.util.Collections;

import app.browser.ButtonClickListener;
import app.core.startup.StringDecoder;
import app.core.startup.WebViewActivity;
import app.tasks.ActionClickListener;
import app.tasks.BackgroundTask;

public abstract class BrowserHelper {

    /**
     * Assigned once by the static initializer with 18 entries, so indexes 0 to 17 are the valid
     * ones; the array reference is final but its slots can still be written.
     */
    public static final String strings[];

    /**
     * Five entries; slots 3 and 4 hold values produced earlier in the initializer than slots 0 to
     * 2.
     */
    public static final String shortStrings[];

    public static int clickCount;
    /**
     * Stays null until the first putParam call, which creates it; maps each key to its processed
     * value.
     */
    public static java.util.HashMap params;

    static {
        tag();
        Collections.emptyList();
        String[] shortValues = new String[5];
        // Decoded before slots 0 to 2 but stored at index 3, so decoding order differs from
        // storage order.
        String fourthShort = StringDecoder.decode(decode(""));
        tag();
        ignorePair("",
                "");
        String fifthShort = StringDecoder.decode(decode(""));
        tag();
        ignorePair("",
                "");
        shortValues[0] = StringDecoder.decode(decode(""));
        tag();
        ignorePair("",
                "");
        shortValues[1] = StringDecoder.decode(decode(""));
        tag();
        shortValues[2] = StringDecoder.decode(decode(""));
        shortValues[3] = fourthShort;
        shortValues[4] = fifthShort;
        // The array is published only after all five slots are set, so readers never see a partly
        // filled table.
        shortStrings = shortValues;
        tag();
        ignorePair("",
                "");
        // Filled in index order 0 to 17 and published to strings only after the last slot is set.
        String[] values = new String[18];
        values[0] = StringDecoder.decode(decode(""));
        tag();
        ignorePair("",
                "");
        values[1] = StringDecoder.decode(decode(""));
        tag();
        ignorePair("",
                "");
        values[2] = StringDecoder.decode(decode(""));
        tag();
        ignorePair("",
                "");
        values[3] = StringDecoder.decode(decode(""));
        tag();
        Resources.getSystem();
        values[4] = StringDecoder.decode(decode(""));
        tag();
        ignorePair("",
                "");
        values[5] = StringDecoder.decode(decode(""));
        tag();
        ignorePair("",
                "");
        values[6] = StringDecoder.decode(decode(""));
        tag();
        SystemClock.uptimeMillis();
        values[7] = StringDecoder.decode(decode(""));
        tag();
        ignorePair("",
                "");
        values[8] = StringDecoder.decode(decode(""));
        tag();
        ignorePair("",
                "");
        values[9] = StringDecoder.decode(decode(""));
        tag();
        Calendar.getInstance();
        values[10] = StringDecoder.decode(decode(""));
        tag();
        ignorePair("",
                "");
        values[11] = StringDecoder.decode(decode(""));
        tag();
        ignorePair("",
                "");
        values[12] = StringDecoder.decode(decode(""));
        tag();
        ignorePair("",
                "");
        values[13] = StringDecoder.decode(decode(""));
        tag();
        Resources.getSystem();
        values[14] = StringDecoder.decode(decode(""));
        tag();
        SystemClock.elapsedRealtime();
        values[15] = StringDecoder.decode(decode(""));
        tag();
        System.currentTimeMillis();
        values[16] = StringDecoder.decode(decode(""));
        tag();
        values[17] = StringDecoder.decode(decode(""));
        strings = values;
        tag();
    }

    /**
     * The first write for a key wins, and later calls with the same key return without changing
     * it. A value containing "=" keeps only the text after the first "=", with double quotes and
     * "]" removed; for example `name="a.txt"]` is stored as `a.txt`. Null values and values
     * without "=" are stored as given.
     */
    public static void putParam(String key, String value) {
        if (params == null) {
            params = new java.util.HashMap();
        }
        if (params.containsKey(key)) {
            tag();
            return;
        }
        if (value != null) {
            tag();
            if (value.contains("=")) {
                // The limit of 2 keeps any later "=" in the kept part; for example `a=b=c` gives
                // `b=c`.
                final String[] strings = value.split("=", 2);
                if (strings != null && strings.length >= 2) {
                    String fileName = strings[1];
                    tag();
                    SystemClock.elapsedRealtime();
                    tag();
                    ignorePair("", "");
                    fileName = fileName.replace("\"", "");
                    tag();
                    ViewConfiguration.getPressedStateDuration();
                    value = fileName.replace("]", "");
                    params.put(key, value);
                }
            } else {
                params.put(key, value);
            }
        } else {
            params.put(key, value);
        }
        tag();
    }

    /**
     * From an Activity, a BackgroundTask built with the context, message and code 13 is posted to
     * the UI thread. From any other Context a long toast is shown directly, which Android requires
     * to happen on a thread with a Looper.
     */
    public static void showToast(final Context context, final String message) {
        Activity activity;
        if (context instanceof Activity) {
            activity = ((Activity)context);
            activity.runOnUiThread(new BackgroundTask(context, message, 13));
        } else {
            android.widget.Toast toast = android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG);
            toast.show();
        }
        tag();
    }

    /**
     * Casting the context throws ClassCastException for anything but a WebViewActivity. The footer
     * is shown, the first button gets an ActionClickListener carrying the url and is clicked at
     * once, and the third and second buttons get ButtonClickListener with codes 1 and 2.
     */
    public static void bindBrowserButtons(Context context, final String url) {
        final WebViewActivity activity = (WebViewActivity) context;
        activity.footerView.setVisibility(View.VISIBLE);

        activity.firstButton.setOnClickListener(new ActionClickListener(activity, url, 2));
        // Must follow setOnClickListener so the click runs the new listener and its action fires
        // immediately.
        activity.firstButton.performClick();

        activity.thirdButton.setOnClickListener(new ButtonClickListener(activity, 1));
        activity.secondButton.setOnClickListener(new ButtonClickListener(activity, 2));
        tag();
    }

    public static String tag() {
        return "";
    }

    public static void ignorePair(String first, String second) {
    }

    // Base64-decodes the input and keeps the part after the separator; returns the input unchanged if that fails.
    public static String decode(String s) {
        String selected;
        try {
            byte[] bytes = Base64.decode(s, Base64.DEFAULT);
            Collections.emptySet();
            String rawString = new String(bytes);
            tag();
            ViewConfiguration.getPressedStateDuration();
            String[] strings = rawString.split("");
            Resources.getSystem();
            // Fewer than two parts throws here, sending control to the catch, which returns the
            // input unchanged.
            selected = strings[1];
        } catch (Exception e) {
            tag();
            return s;
        }
        Collections.emptyList();
        tag();
        tag();
        Looper.getMainLooper();
        // Turns escaped single quotes such as `\'` into a plain `'`.
        String strA = selected.replace("\\'", "'");
        Parcel.obtain();
        tag();
        ignorePair("", "");
        tag();
        SystemClock.elapsedRealtime();
        String strB = strA.replace("", "\n");
        Collections.emptyList();
        tag();
        ignorePair("", "");
        tag();
        String strC = strB.replace("", "");
        VelocityTracker.obtain();
        tag();
        return strC;
    }
}
