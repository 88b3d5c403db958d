package browser;

import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.view.View;

import app.core.startup.StartupApplication;
import app.core.startup.WebViewActivity;

/**
 * A countdown of the activity. Mode 0, the splash: at its end the start page loads, unless the
 * splash is already gone. Mode 1, after a video went fullscreen: the screen turns to landscape
 * while the video still shows.
 */
public final class LinkMenuListener extends CountDownTimer {
    public final WebViewActivity activity;
    public final int mode;

    public LinkMenuListener(WebViewActivity activity, long millisInFuture, long interval, int mode) {
        super(millisInFuture, interval);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (mode == 0) {
            if (activity.adContainer.getVisibility() == View.VISIBLE) {
                activity.loadStartUrl();
            }
        } else if (StartupApplication.fullscreenVideo) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
