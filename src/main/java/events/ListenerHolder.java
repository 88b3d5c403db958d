package events;

import java.util.HashMap;
import java.util.Map;

/**
 * Library piece merged into BackgroundTask (kind 5); nothing in the program creates it.
 */
public final class ListenerHolder {
    public ListenerRegistry bus;
    public final Map<Integer, Object> listeners = new HashMap<Integer, Object>();
}
