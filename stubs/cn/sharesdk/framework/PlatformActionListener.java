// Stand-in for Mob ShareSDK's PlatformActionListener. The app implements it under both its plain
// names (onComplete/onError/onCancel) and its obfuscated ones (a(...)); the plain ones, which the
// stand-in calls, hand over to the obfuscated ones unless a listener overrides them.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    default void onComplete(Platform platform, int action, HashMap<String, Object> result) { a(platform, action, result); }

    default void onError(Platform platform, int action, Throwable error) { a(platform, action, error); }

    default void onCancel(Platform platform, int action) { a(platform, action); }

    default void a(Platform platform, int action, HashMap<String, Object> result) {}

    default void a(Platform platform, int action, Throwable error) {}

    default void a(Platform platform, int action) {}
}
