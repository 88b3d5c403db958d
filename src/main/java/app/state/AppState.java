package app.state;

/**
 * busy: the consent panel waits for an answer, so the splash can't be skipped past it.
 */
public final class AppState {
    public static boolean busy;
}
