package menu;

/**
 * Library piece merged into BackgroundTask (kind 0); nothing in the program creates it.
 */
public final class ClickState {
    public ClickListener listener;
}
