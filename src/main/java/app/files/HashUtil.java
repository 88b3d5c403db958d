/*
 * Guesses a file extension from a file's first bytes. It checks a fixed list of known signatures
 * in order, and the first match wins. Files that match none, including empty files, get "bin".
 */
package app.files;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells a file's type from its leading bytes.
 */
public final class HashUtil {
    public final Context context;

    public HashUtil(Context context) {
        this.context = context;
    }

    public static String detectExtension(File file) throws IOException {
        // Reads once, up to 12 bytes; a short file or a partial read gives fewer.
        byte[] head = new byte[12];
        int n;
        try (InputStream in = new FileInputStream(file)) {
            n = in.read(head);
        }
        // An empty file makes read return -1, which becomes an empty string and falls through to
        // "bin". ISO-8859-1 maps each byte to one char of equal value, so signatures compare as
        // characters.
        String ascii = new String(head, 0, Math.max(n, 0), "ISO-8859-1");
        if (ascii.startsWith("\u0089PNG")) {
            return "png";
        }
        if (ascii.startsWith("\u00ff\u00d8\u00ff")) {
            return "jpg";
        }
        if (ascii.startsWith("GIF8")) {
            return "gif";
        }
        // Needs "RIFF" at offset 0 and "WEBP" at offset 8.
        if (ascii.startsWith("RIFF") && ascii.startsWith("WEBP", 8)) {
            return "webp";
        }
        if (ascii.startsWith("BM")) {
            return "bmp";
        }
        if (ascii.startsWith("%PDF")) {
            return "pdf";
        }
        // Any file with "ftyp" at offset 4 gets "mp4".
        if (ascii.startsWith("ftyp", 4)) {
            return "mp4";
        }
        return "bin";
    }
}
