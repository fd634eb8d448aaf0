// Stand-in for the Crittercism crash-report SDK (com.crittercism.app.Crittercism): crash
// reporting is not rebuilt. The app calls only the obfuscated initialize, a(Context,String);
// it does nothing, so crashes go to the platform's own handler.
package com.crittercism.app;

import android.content.Context;

public final class Crittercism {
    private Crittercism() {}

    /** initialize(context, appId): nothing is installed. */
    public static void a(Context context, String appId) {}
}
