package bus;

/**
 * Library piece merged into BackgroundTask (kind 6): the state it posts.
 */
public final class FragmentState {
}
