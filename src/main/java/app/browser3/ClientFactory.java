package app.browser3;

import java.util.HashMap;
import java.util.LinkedList;

import bus.FragmentState;

/**
 * Library piece merged into BackgroundTask (kinds 4 and 6); nothing in the program creates it.
 */
public final class ClientFactory {
    public final HashMap<String, LinkedList> listsByName = new HashMap<String, LinkedList>();
    public final int capacity;

    public ClientFactory(int capacity) {
        this.capacity = capacity;
    }

    public static void attach(LinkedList list, androidx.fragment.app.u_2 item) {
        list.add(item);
    }

    public FragmentState current() {
        return new FragmentState();
    }
}
