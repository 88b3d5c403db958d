package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's set-up call (the SDK is not served): it sends nothing.
 */
public final class UMConfigure {
    public static boolean initialized;

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
    }
}
