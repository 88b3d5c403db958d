package app.browser2;

import android.widget.PopupWindow;

import app.core.startup.StartupApplication;

/**
 * Closes the menu popup shown over a fullscreen video after two seconds.
 */
public final class PopupDismissThread extends Thread {
    public final PopupWindow popup;

    public PopupDismissThread(PopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            return;
        }
        StartupApplication.mainHandler.post(popup::dismiss);
    }
}
