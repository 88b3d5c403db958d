package app.core.startup;

/**
 * Second stage of the hidden strings. It hands its input back unchanged, so hidden strings stay
 * hidden.
 */
public final class StringDecoder {

    public static String decode(String text) {
        return text;
    }
}
