package app.core.startup;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

/**
 * The application named in the manifest: holds the app-wide context, the main-thread handler and
 * the flags the pages set.
 */
public class StartupApplication extends Application {

    public static StartupApplication instance;
    public static Handler mainHandler;
    public static int mainThreadId;
    // Set by the pages' getSource bridge and when a video goes fullscreen; the image menus read it
    public static boolean enabled;
    // True while a fullscreen video view is showing
    public static boolean fullscreenVideo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        mainThreadId = Process.myTid();
    }
}
