package net;

/**
 * Stand-in for the download library's context holder: the application, set at start.
 */
public final class ContextHolder {
    public static Object instance;
}
