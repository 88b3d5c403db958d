package events;

import java.util.ArrayList;
import java.util.List;

/**
 * Library piece merged into BackgroundTask (kind 5); nothing in the program creates it.
 */
public final class ListenerRegistry {
    public ListenerRegistry registry;
    public final List<ListenerEvent> events = new ArrayList<ListenerEvent>();

    public void remove(ListenerEvent event) {
        events.remove(event);
    }
}
