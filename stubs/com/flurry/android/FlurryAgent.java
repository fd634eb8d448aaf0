// Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent): analytics is not
// rebuilt. Only the calls the app makes; nothing is sent anywhere, each call is only logged.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {}

    public static void onStartSession(Context context, String apiKey) { Log.d(TAG, "start session"); }

    public static void onEndSession(Context context) { Log.d(TAG, "end session"); }

    /**
     * Not even logged here; Flurry itself counts a page view.
     */
    public static void onPageView() {}

    public static void logEvent(String event, boolean timed) { Log.d(TAG, "event " + event); }

    public static void logEvent(String event, Map<String, String> params) { Log.d(TAG, "event " + event + " " + params); }

    public static void setUserId(String userId) {}
}
