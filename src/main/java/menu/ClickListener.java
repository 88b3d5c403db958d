package menu;

/**
 * Library piece merged into BackgroundTask (kind 0).
 */
public interface ClickListener {
    void onClick(ClickState state);
}
