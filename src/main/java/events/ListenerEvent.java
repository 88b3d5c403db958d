package events;

/**
 * Library piece merged into BackgroundTask (kind 5); nothing in the program creates it.
 */
public final class ListenerEvent {
    public int id;
}
