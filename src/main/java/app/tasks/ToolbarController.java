package app.tasks;

import android.view.View;
import android.view.Window;

/**
 * Library piece merged into ActionClickListener (kind 1); nothing in the program creates it.
 */
public final class ToolbarController {
    public View toolbar;
    public CharSequence title;
    public Window.Callback windowCallback;
    public boolean menuPrepared;
}
