package me.garsavio.Common.cache;

import android.content.Context;

import me.garsavio.G7Annotation.Utils.PreferenceUtils;

/**
 * Counts the user's launches of the app.
 */
public final class AppLaunchTracker {
    public static void appLaunched(Context context) {
        // The first launch reads the default 0 and stores 1.
        int count = PreferenceUtils.get(context, "launch_count", 0);
        PreferenceUtils.set(context, "launch_count", count + 1);
    }
}
