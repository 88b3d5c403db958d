/*
 * Moves a progress bar with each frame of a progress animation. The mode picks the owner: 0 for a
 * BrowserView and 1 for a WebViewController. Each frame's value is also kept in that owner's
 * field.
 */
package app.browser2;

import android.animation.ValueAnimator;

/**
 * Moves the progress bar with the animation: mode 0 a BrowserView's, mode 1 a
 * WebViewController's.
 */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;

    public ProgressUpdateListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, such as ValueAnimator.ofInt; other types fail
        // this cast.
        int value = (Integer) animation.getAnimatedValue();
        if (mode == 0) {
            BrowserView view = (BrowserView) target;
            // Kept in progress so later code starts from the bar's current value; mode 1 keeps it
            // in counter.
            view.progress = value;
            view.progressBar.setProgress(value);
        } else {
            WebViewController controller = (WebViewController) target;
            controller.counter = value;
            controller.progressBar.setProgress(value);
        }
    }
}
