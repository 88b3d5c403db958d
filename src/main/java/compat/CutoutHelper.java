package compat;

import android.view.WindowManager;

/**
 * Lets a fullscreen window reach into the display cutout (API 28+).
 */
public final class CutoutHelper {

    public static void allowCutout(WindowManager.LayoutParams attrs) {
        attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
