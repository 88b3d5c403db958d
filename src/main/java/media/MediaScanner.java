package media;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Hands saved files to the media scanner so that galleries see them.
 */
public final class MediaScanner {
    public static int mediaIndex;

    public static void scan(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
