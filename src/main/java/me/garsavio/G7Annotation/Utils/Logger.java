package me.garsavio.G7Annotation.Utils;

import android.util.Log;

/**
 * Debug logging of the G7 framework.
 */
public final class Logger {
    private static final String TAG = "G7";

    /**
     * This gives the same output as BaseLogUtil.debug, under the same tag.
     */
    public static void debug(Object msg) {
        if (msg instanceof Throwable)
            Log.d(TAG, "", (Throwable) msg);
        else
            Log.d(TAG, String.valueOf(msg));
    }
}
