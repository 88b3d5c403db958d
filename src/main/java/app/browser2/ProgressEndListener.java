/*
 * Hides the progress bar when its animation ends, unless the bar is below 100. The mode picks
 * where the bar comes from: 0 reads it from a BrowserView and 1 from a WebViewController.
 */
package app.browser2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Hides the progress bar once its animation reached 100: mode 0 a BrowserView's, mode 1 a
 * WebViewController's.
 */
public final class ProgressEndListener extends AnimatorListenerAdapter {
    public final int mode;
    public final Object target;

    public ProgressEndListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The target must match the mode, or the cast throws.
        ProgressBar bar = mode == 0 ? ((BrowserView) target).progressBar : ((WebViewController) target).progressBar;
        // An animation that stopped at 95 leaves the bar showing; only one that reached 100 hides
        // it.
        if (bar.getProgress() >= 100) {
            bar.setVisibility(View.GONE);
        }
    }
}
