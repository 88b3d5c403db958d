/*
 * Turns an HttpRequest's callbacks into screen changes on the activity held as the click
 * listener's payload: progress text in the title view, button states and a result dialog on
 * completion, and a toast with the error message on failure.
 */
package listeners;

import java.io.File;

import app.browser3.BrowserHelper;
import app.core.startup.WebViewActivity;
import app.tasks.ActionClickListener;
import app.tasks.BackgroundTask;
import net.HttpRequest;

/**
 * Follows a download started from the footer: its progress in the footer's title, the "saved"
 * dialog (BackgroundTask kind 12) at its end, a toast on failure.
 */
public final class RequestListener implements HttpRequest.Listener {
    public final ActionClickListener click;

    public RequestListener(ActionClickListener click) {
        this.click = click;
    }

    @Override
    public void progress(HttpRequest request, long soFar, long total) {
        final WebViewActivity activity = (WebViewActivity) click.payload;
        // With a known total, the text is a whole percent: 512 of 2048 gives 512*100/2048 = 25%.
        // With a total of 0 or less, the raw byte count is shown. Multiplying before dividing
        // keeps integer division from giving 0 until the end.
        final String text = total > 0 ? soFar * 100 / total + "%" : String.valueOf(soFar);
        activity.runOnUiThread(() -> activity.titleView.setText(text));
    }

    @Override
    public void completed(HttpRequest request, File file) {
        final WebViewActivity activity = (WebViewActivity) click.payload;
        activity.runOnUiThread(() -> {
            activity.firstButton.setEnabled(true);
            activity.secondButton.setEnabled(false);
        });
        // Kind 12 with the saved file is the task that shows the result dialog.
        activity.runOnUiThread(new BackgroundTask(file, 12, activity));
    }

    @Override
    public void error(HttpRequest request, Throwable error) {
        WebViewActivity activity = (WebViewActivity) click.payload;
        BrowserHelper.showToast(activity, String.valueOf(error.getMessage()));
    }
}
