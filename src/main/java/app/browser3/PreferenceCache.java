package app.browser3;

import java.util.Hashtable;

/**
 * Choices made in this run, such as the consent given on the start panel.
 */
public final class PreferenceCache {
    public static final Hashtable<String, String> entries = new Hashtable<String, String>();
}
