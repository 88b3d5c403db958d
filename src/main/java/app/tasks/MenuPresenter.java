package app.tasks;

import android.view.View;

import menu.ClickState;

/**
 * Library piece merged into BackgroundTask (kind 0); nothing in the program creates it.
 */
public final class MenuPresenter {
    public ClickState clickState;
    public View anchorView;
    public PopupMenuHelper popupHelper;
    public Object pendingPopup;
}
