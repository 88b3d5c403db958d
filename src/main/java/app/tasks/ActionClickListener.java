/*
 * Dispatches a view click to one of several behaviours picked by actionType, which each
 * constructor fixes together with a payload and a host whose types depend on that choice.
 * Run-action and toolbar clicks hand off to the host or the controller. The request branch builds
 * an HttpRequest from the host string, starts it and toggles two buttons of the payload activity.
 * The remaining branch copies an EditText's text to the clipboard and shows a short toast.
 * decodeText unwraps encoded constants, and StringDecoder.decode processes the result before use.
 */
package app.tasks;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.Spannable;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;

import actions.ActionRunner;
import app.core.startup.StringDecoder;
import app.core.startup.WebViewActivity;
import listeners.RequestListener;
import menu.ToolbarMenuItem;
import net.HttpRequest;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the onClick branch; being final, it never changes after construction, so one
     * listener always performs the same behaviour.
     */
    public final int actionType;
    /**
     * Branch-specific data: the ToolbarController for branch 1, the WebViewActivity whose buttons
     * branch 2 toggles, and the EditText for the clipboard branch.
     */
    public final Object payload;
    /**
     * Second branch-specific object: the ActionRunner for branch 0, the prebuilt ToolbarMenuItem
     * for branch 1, the string handed to the HttpRequest constructor for branch 2, and the
     * Activity used as clipboard context otherwise.
     */
    public final Object host;

    // 0 - runs an action
    // 1 - selects the toolbar navigation item
    // 2 - starts a request
    // other - copies the text to the clipboard
    public ActionClickListener(Activity activity, EditText text) {
        // Fixed at 3, which no case matches, so clicks take the default clipboard branch with this
        // activity and text.
        this.actionType = 3;
        this.host = activity;
        this.payload = text;
        tag();
    }

    /**
     * The caller picks actionType and must pass a payload and host of the types that branch casts
     * to, or onClick fails with a ClassCastException.
     */
    public ActionClickListener(KeyEvent.Callback payload, Object host, int actionType) {
        this.actionType = actionType;
        this.payload = payload;
        this.host = host;
        tag();
    }

    public ActionClickListener(ToolbarController controller) {
        this.actionType = 1;
        this.payload = controller;
        // The menu item is built once here from the toolbar's context and title, so every click
        // reports the same item object.
        this.host = new ToolbarMenuItem(controller.toolbar.getContext(), controller.title);
        tag();
    }

    public static void checkArgs(String str, String from) {

    }

    /**
     * Base64-decodes str, turns the bytes into text with the platform default charset, and splits
     * on a fixed three-character separator, keeping the second piece. In that piece it restores
     * escaped quotes and newlines and removes literal backslash-r pairs. Any failure in the first
     * step returns str unchanged. For example, text with no separator splits into a single
     * element, so parts[1] throws and the input comes back as given.
     */
    public static String decodeText(String str) {
        String encoded;
        try {
            Calendar.getInstance();
            byte[] decoded = Base64.decode(str, Base64.DEFAULT);
            Runtime.getRuntime();
            String text = new String(decoded);
            tag();
            checkArgs("\u01dc\u01d4\u0101", "\u01dc\u01d4\u0101");
            String[] parts = text.split("\u01dc\u01d4\u0101");
            Locale.getDefault();
            encoded = parts[1];
        } catch (Exception e) {
            tag();
            return str;
        }
        System.nanoTime();
        tag();
        checkArgs("\\'", "\\'");
        tag();
        Runtime.getRuntime();
        String unescaped = encoded.replace("\\'", "'");
        Executors.defaultThreadFactory();
        tag();
        checkArgs("\\n", "\\n");
        tag();
        Collections.emptySet();
        unescaped = unescaped.replace("\\n", "\n");
        Thread.yield();
        tag();
        Calendar.getInstance();
        tag();
        SystemClock.uptimeMillis();
        // Only the two-character sequence backslash-r is removed; real carriage returns already in
        // the text stay.
        unescaped = unescaped.replace("\\r", "");
        Locale.getDefault();
        tag();
        return unescaped;
    }

    public static String tag() {
        return "cp950t02nc3gv6iqeqvpx";
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            // Delegates entirely to the ActionRunner in host; payload is not read on this path.
            case 0: {
                ((ActionRunner) host).run();
                break;
            }

            case 1: {
                ToolbarController controller = (ToolbarController) payload;
                ToolbarMenuItem menuItem = (ToolbarMenuItem) host;
                Window.Callback callback = controller.windowCallback;
                // Both a window callback and a prepared menu are required; otherwise the click is
                // ignored. Feature id 0 is passed with the item prebuilt in the constructor.
                if (callback != null && controller.menuPrepared) {
                    callback.onMenuItemSelected(0, menuItem);
                }
                break;
            }

            case 2: {
                // A new request is created on every click from the host string, so repeated clicks
                // each start their own request.
                HttpRequest request = new HttpRequest((String) host);
                tag();
                checkArgs("x5bHmsSDx5zHlMSBWXNlY3hJM0htTVdyeElNdmMyUmpZWEprTDFCcFkzUjFjbVZ6eDVqRnE4U0Q3cCtJdzd6RWp3PT3HnMeUxIHDucO6xIM=",
                        "x5bHmsSDx5zHlMSBWXNlY3hJM0htTVdyeElNdmMyUmpZWEprTDFCcFkzUjFjbVZ6eDVqRnE4U0Q3cCtJdzd6RWp3PT3HnMeUxIHDucO6xIM=");
                // The path is a constant: decodeText unwraps the encoded literal and
                // StringDecoder.decode processes the result.
                request.path = StringDecoder.decode(decodeText("x5bHmsSDx5zHlMSBWXNlY3hJM0htTVdyeElNdmMyUmpZWEprTDFCcFkzUjFjbVZ6eDVqRnE4U0Q3cCtJdzd6RWp3PT3HnMeUxIHDucO6xIM="));
                request.force = true;

                request.extra = null;

                // The interval of 300 and the delay of 400 are raw numbers whose units are
                // HttpRequest's own; all options are set before start() is called.
                request.interval = 300;
                request.options.timing.delay = 400;
                request.listener = new RequestListener(this);
                // Checked before start(): if the request already reports started, onClick throws
                // IllegalStateException with a decoded message, and neither start() nor the button
                // changes run.
                if (request.started) {
                    tag();
                    checkArgs("Yu6fiMSFx5zHlMSBWXU2ZmlNU1B4NWpGcThTRFNXWWdlVzkxSUhOMFlYSjBJSFJvWlNCMFlYTnJJRzFoYm5WaGJHeDVMQ0JwZENCdFpXRnVjeUIwYUdseklIUmhjMnNnWkc5bGMyNWNKM1FnWW1Wc2IyNW5JSFJ2SUdFZ2NYVmxkV1VzSUhOdklIbHZkU0J0ZFhOMElHNXZkQ0JwYm5admEyVWdRbUZ6WlVSdmQyNXNiMkZrVkdGemF5TnlaV0ZrZVNncElHOXlJRWx1VVhWbGRXVlVZWE5ySTJWdWNYVmxkV1VvS1NCaVpXWnZjbVVnZVc5MUlITjBZWEowS0NrZ2RHaHBjeUJ0WlhSb2IyUXVJRVp2Y2lCa1pYUmhhV3c2SUVsbUlIUm9hWE1nZEdGemF5QmtiMlZ6Ymx3bmRDQmlaV3h2Ym1jZ2RHOGdZU0J4ZFdWMVpTd2dkMmhoZENCcGN5QnFkWE4wSUdGdUlHbHpiMnhoZEdWa0lIUmhjMnNzSUhsdmRTQnFkWE4wSUc1bFpXUWdkRzhnYVc1MmIydGxJRUpoYzJWRWIzZHViRzloWkZSaGMyc2pjM1JoY25Rb0tTQjBieUJ6ZEdGeWRDQjBhR2x6SUhSaGMyc3NJSFJvWVhSY0ozTWdZV3hzTGlCSmJpQnZkR2hsY2lCM2IzSmtjeXdnU1dZZ2RHaHBjeUIwWVhOcklHUnZaWE51WENkMElHSmxiRzl1WnlCMGJ5QmhJSEYxWlhWbExDQjViM1VnYlhWemRDQnViM1FnYVc1MmIydGxJRUpoYzJWRWIzZHViRzloWkZSaGMyc2pjbVZoWkhrb0tTQnRaWFJvYjJRZ2IzSWdTVzVSZFdWMVpWUmhjMnNqWlc1eGRXVjFaU2dwSUcxbGRHaHZaQ0JpWldadmNtVWdhVzUyYjJ0bElFSmhjMlZFYjNkdWJHOWhaRlJoYzJzamMzUmhjblFvS1N3Z1NXWWdlVzkxSUdSdklIUm9ZWFFnWVc1a0lHbG1JSFJvWlhKbElHbHpJSFJvWlNCellXMWxJR3hwYzNSbGJtVnlJRzlpYW1WamRDQjBieUJ6ZEdGeWRDQmhJSEYxWlhWbElHbHVJR0Z1YjNSb1pYSWdkR2h5WldGa0xDQjBhR2x6SUhSaGMyc2diV0Y1SUdKbElHRnpjMlZ0WW14bFpDQmllU0IwYUdVZ2NYVmxkV1VzSUdsdUlIUm9ZWFFnWTJGelpTd2dkMmhsYmlCNWIzVWdhVzUyYjJ0bElFSmhjMlZFYjNkdWJHOWhaRlJoYzJzamMzUmhjblFvS1NCdFlXNTFZV3hzZVNCMGJ5QnpkR0Z5ZENCMGFHbHpJSFJoYzJzZ2IzSWdkR2hwY3lCMFlYTnJJR2x6SUhOMFlYSjBaV1FnWW5rZ2RHaGxJSEYxWlhWbExDQjBhR1Z5WlNCcGN5QmhiaUJsZUdObGNIUnBiMjRnWW5WeWFXVmtJR2x1SUhSb1pYSmxMQ0JpWldOaGRYTmxJSFJvYVhNZ2RHRnpheUJ2WW1wbFkzUWdhWE1nYzNSaGNuUmxaQ0IwZDI4Z2RHbHRaWE1nZDJsMGFHOTFkQ0JrWldOc1lYSmxJRUpoYzJWRWIzZHViRzloWkZSaGMyc2pjbVYxYzJVb0tTQTZJREV1SUhsdmRTQnBiblp2YTJVZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOemRHRnlkQ2dwSUcxaGJuVmhiR3g1T3lBZ01pNGdkR2hsSUhGMVpYVmxJSE4wWVhKMElIUm9hWE1nZEdGemF5QmhkWFJ2YldGMGFXTmhiR3g1THNlWXhhdkVnOE81eGF2RWtRPT3HnMeUxIFlxavEhQ==",
                            "Yu6fiMSFx5zHlMSBWXU2ZmlNU1B4NWpGcThTRFNXWWdlVzkxSUhOMFlYSjBJSFJvWlNCMFlYTnJJRzFoYm5WaGJHeDVMQ0JwZENCdFpXRnVjeUIwYUdseklIUmhjMnNnWkc5bGMyNWNKM1FnWW1Wc2IyNW5JSFJ2SUdFZ2NYVmxkV1VzSUhOdklIbHZkU0J0ZFhOMElHNXZkQ0JwYm5admEyVWdRbUZ6WlVSdmQyNXNiMkZrVkdGemF5TnlaV0ZrZVNncElHOXlJRWx1VVhWbGRXVlVZWE5ySTJWdWNYVmxkV1VvS1NCaVpXWnZjbVVnZVc5MUlITjBZWEowS0NrZ2RHaHBjeUJ0WlhSb2IyUXVJRVp2Y2lCa1pYUmhhV3c2SUVsbUlIUm9hWE1nZEdGemF5QmtiMlZ6Ymx3bmRDQmlaV3h2Ym1jZ2RHOGdZU0J4ZFdWMVpTd2dkMmhoZENCcGN5QnFkWE4wSUdGdUlHbHpiMnhoZEdWa0lIUmhjMnNzSUhsdmRTQnFkWE4wSUc1bFpXUWdkRzhnYVc1MmIydGxJRUpoYzJWRWIzZHViRzloWkZSaGMyc2pjM1JoY25Rb0tTQjBieUJ6ZEdGeWRDQjBhR2x6SUhSaGMyc3NJSFJvWVhSY0ozTWdZV3hzTGlCSmJpQnZkR2hsY2lCM2IzSmtjeXdnU1dZZ2RHaHBjeUIwWVhOcklHUnZaWE51WENkMElHSmxiRzl1WnlCMGJ5QmhJSEYxWlhWbExDQjViM1VnYlhWemRDQnViM1FnYVc1MmIydGxJRUpoYzJWRWIzZHViRzloWkZSaGMyc2pjbVZoWkhrb0tTQnRaWFJvYjJRZ2IzSWdTVzVSZFdWMVpWUmhjMnNqWlc1eGRXVjFaU2dwSUcxbGRHaHZaQ0JpWldadmNtVWdhVzUyYjJ0bElFSmhjMlZFYjNkdWJHOWhaRlJoYzJzamMzUmhjblFvS1N3Z1NXWWdlVzkxSUdSdklIUm9ZWFFnWVc1a0lHbG1JSFJvWlhKbElHbHpJSFJvWlNCellXMWxJR3hwYzNSbGJtVnlJRzlpYW1WamRDQjBieUJ6ZEdGeWRDQmhJSEYxWlhWbElHbHVJR0Z1YjNSb1pYSWdkR2h5WldGa0xDQjBhR2x6SUhSaGMyc2diV0Y1SUdKbElHRnpjMlZ0WW14bFpDQmllU0IwYUdVZ2NYVmxkV1VzSUdsdUlIUm9ZWFFnWTJGelpTd2dkMmhsYmlCNWIzVWdhVzUyYjJ0bElFSmhjMlZFYjNkdWJHOWhaRlJoYzJzamMzUmhjblFvS1NCdFlXNTFZV3hzZVNCMGJ5QnpkR0Z5ZENCMGFHbHpJSFJoYzJzZ2IzSWdkR2hwY3lCMFlYTnJJR2x6SUhOMFlYSjBaV1FnWW5rZ2RHaGxJSEYxWlhWbExDQjBhR1Z5WlNCcGN5QmhiaUJsZUdObGNIUnBiMjRnWW5WeWFXVmtJR2x1SUhSb1pYSmxMQ0JpWldOaGRYTmxJSFJvYVhNZ2RHRnpheUJ2WW1wbFkzUWdhWE1nYzNSaGNuUmxaQ0IwZDI4Z2RHbHRaWE1nZDJsMGFHOTFkQ0JrWldOc1lYSmxJRUpoYzJWRWIzZHViRzloWkZSaGMyc2pjbVYxYzJVb0tTQTZJREV1SUhsdmRTQnBiblp2YTJVZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOemRHRnlkQ2dwSUcxaGJuVmhiR3g1T3lBZ01pNGdkR2hsSUhGMVpYVmxJSE4wWVhKMElIUm9hWE1nZEdGemF5QmhkWFJ2YldGMGFXTmhiR3g1THNlWXhhdkVnOE81eGF2RWtRPT3HnMeUxIFlxavEhQ==");
                    throw new IllegalStateException(StringDecoder.decode(decodeText("Yu6fiMSFx5zHlMSBWXU2ZmlNU1B4NWpGcThTRFNXWWdlVzkxSUhOMFlYSjBJSFJvWlNCMFlYTnJJRzFoYm5WaGJHeDVMQ0JwZENCdFpXRnVjeUIwYUdseklIUmhjMnNnWkc5bGMyNWNKM1FnWW1Wc2IyNW5JSFJ2SUdFZ2NYVmxkV1VzSUhOdklIbHZkU0J0ZFhOMElHNXZkQ0JwYm5admEyVWdRbUZ6WlVSdmQyNXNiMkZrVkdGemF5TnlaV0ZrZVNncElHOXlJRWx1VVhWbGRXVlVZWE5ySTJWdWNYVmxkV1VvS1NCaVpXWnZjbVVnZVc5MUlITjBZWEowS0NrZ2RHaHBjeUJ0WlhSb2IyUXVJRVp2Y2lCa1pYUmhhV3c2SUVsbUlIUm9hWE1nZEdGemF5QmtiMlZ6Ymx3bmRDQmlaV3h2Ym1jZ2RHOGdZU0J4ZFdWMVpTd2dkMmhoZENCcGN5QnFkWE4wSUdGdUlHbHpiMnhoZEdWa0lIUmhjMnNzSUhsdmRTQnFkWE4wSUc1bFpXUWdkRzhnYVc1MmIydGxJRUpoYzJWRWIzZHViRzloWkZSaGMyc2pjM1JoY25Rb0tTQjBieUJ6ZEdGeWRDQjBhR2x6SUhSaGMyc3NJSFJvWVhSY0ozTWdZV3hzTGlCSmJpQnZkR2hsY2lCM2IzSmtjeXdnU1dZZ2RHaHBjeUIwWVhOcklHUnZaWE51WENkMElHSmxiRzl1WnlCMGJ5QmhJSEYxWlhWbExDQjViM1VnYlhWemRDQnViM1FnYVc1MmIydGxJRUpoYzJWRWIzZHViRzloWkZSaGMyc2pjbVZoWkhrb0tTQnRaWFJvYjJRZ2IzSWdTVzVSZFdWMVpWUmhjMnNqWlc1eGRXVjFaU2dwSUcxbGRHaHZaQ0JpWldadmNtVWdhVzUyYjJ0bElFSmhjMlZFYjNkdWJHOWhaRlJoYzJzamMzUmhjblFvS1N3Z1NXWWdlVzkxSUdSdklIUm9ZWFFnWVc1a0lHbG1JSFJvWlhKbElHbHpJSFJvWlNCellXMWxJR3hwYzNSbGJtVnlJRzlpYW1WamRDQjBieUJ6ZEdGeWRDQmhJSEYxWlhWbElHbHVJR0Z1YjNSb1pYSWdkR2h5WldGa0xDQjBhR2x6SUhSaGMyc2diV0Y1SUdKbElHRnpjMlZ0WW14bFpDQmllU0IwYUdVZ2NYVmxkV1VzSUdsdUlIUm9ZWFFnWTJGelpTd2dkMmhsYmlCNWIzVWdhVzUyYjJ0bElFSmhjMlZFYjNkdWJHOWhaRlJoYzJzamMzUmhjblFvS1NCdFlXNTFZV3hzZVNCMGJ5QnpkR0Z5ZENCMGFHbHpJSFJoYzJzZ2IzSWdkR2hwY3lCMFlYTnJJR2x6SUhOMFlYSjBaV1FnWW5rZ2RHaGxJSEYxWlhWbExDQjBhR1Z5WlNCcGN5QmhiaUJsZUdObGNIUnBiMjRnWW5WeWFXVmtJR2x1SUhSb1pYSmxMQ0JpWldOaGRYTmxJSFJvYVhNZ2RHRnpheUJ2WW1wbFkzUWdhWE1nYzNSaGNuUmxaQ0IwZDI4Z2RHbHRaWE1nZDJsMGFHOTFkQ0JrWldOc1lYSmxJRUpoYzJWRWIzZHViRzloWkZSaGMyc2pjbVYxYzJVb0tTQTZJREV1SUhsdmRTQnBiblp2YTJVZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOemRHRnlkQ2dwSUcxaGJuVmhiR3g1T3lBZ01pNGdkR2hsSUhGMVpYVmxJSE4wWVhKMElIUm9hWE1nZEdGemF5QmhkWFJ2YldGMGFXTmhiR3g1THNlWXhhdkVnOE81eGF2RWtRPT3HnMeUxIFlxavEhQ==")));
                }
                request.start();
                // The buttons change only after start() returns without throwing: firstButton is
                // disabled and secondButton enabled. payload must be a WebViewActivity here.
                WebViewActivity activity = (WebViewActivity) payload;
                activity.firstButton.setEnabled(false);
                activity.secondButton.setEnabled(true);
                break;
            }

            default: {
                Activity activity = (Activity) host;
                Context context = activity;
                // The service name comes from a decoded constant, and the next line casts the
                // result to ClipboardManager.
                Object systemService = context.getSystemService(StringDecoder.decode(decodeText("7p+IY8SHx5zHlMSBdzd6RHVzU1J4NWpGcThTRFkyeHBjR0p2WVhKa3g1akZxOFNEWldQRWt3PT3HnMeUxIHDvMO5xIc=")));
                ClipboardManager clipboardManager = (ClipboardManager) systemService;
                EditText editText = (EditText) payload;
                Spannable text = editText.getText();
                // The same text serves as both the clip label and its content.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(text, text));

                // The confirmation message is decoded from a constant and shown as a short toast
                // only after the clip has been set.
                String message = StringDecoder.decode(decodeText("Y8eYxInHnMeUxIFZMkhFazhlWXhhdkVnK2FjdXVXWnFPZWdnZVczc3VlN2orYUx0K2kwbmVXSXNPV0pxdVdJaCthZHY4ZVl4YXZFZzhlWXhhdkVsUT09x5zHlMSBZGPEiQ=="));
                checkArgs("Y8eYxInHnMeUxIFZMkhFazhlWXhhdkVnK2FjdXVXWnFPZWdnZVczc3VlN2orYUx0K2kwbmVXSXNPV0pxdVdJaCthZHY4ZVl4YXZFZzhlWXhhdkVsUT09x5zHlMSBZGPEiQ==",
                        "Y8eYxInHnMeUxIFZMkhFazhlWXhhdkVnK2FjdXVXWnFPZWdnZVczc3VlN2orYUx0K2kwbmVXSXNPV0pxdVdJaCthZHY4ZVl4YXZFZzhlWXhhdkVsUT09x5zHlMSBZGPEiQ==");
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                break;
            }
        }
        tag();
    }
}
