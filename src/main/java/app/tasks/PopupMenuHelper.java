package app.tasks;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Library piece merged into BackgroundTask (kind 0); nothing in the program creates it.
 */
public final class PopupMenuHelper {
    public final PopupWindow popup;
    public final View anchor;
    public Object menu;

    public PopupMenuHelper(PopupWindow popup, View anchor) {
        this.popup = popup;
        this.anchor = anchor;
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void show(int x, int y, boolean useOffsets, boolean showTitle) {
        popup.showAsDropDown(anchor, x, y);
    }
}
