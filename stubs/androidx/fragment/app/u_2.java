package androidx.fragment.app;

/**
 * Stand-in for an obfuscated type of the fragment library, used only as a cast in BackgroundTask
 * kind 4.
 */
public class u_2 {
}
