package me.garsavio.G7Annotation.Utils;

/**
 * Base of the app's log helpers: debug output through the framework's Logger.
 */
public class BaseLogUtil {
    public static void debug(Object msg) {
        Logger.debug(msg);
    }
}
