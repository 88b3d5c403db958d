package actions;

/**
 * Library piece merged into ActionClickListener (kind 0).
 */
public interface ActionRunner {
    void run();
}
