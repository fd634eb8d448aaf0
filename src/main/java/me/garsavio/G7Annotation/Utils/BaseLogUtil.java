package me.garsavio.G7Annotation.Utils;

import android.util.Log;

/**
 * 调试日志的基类，子类（如LogUtil）在此之上增加自己的日志方式
 */
public class BaseLogUtil {
    protected static final String TAG = "G7";

    /**
     * 输出调试日志，Throwable输出其堆栈
     */
    public static void debug(Object obj) {
        // Throwables go to Log.d as its throwable argument, so the stack trace prints under an
        // empty message.
        if (obj instanceof Throwable) {
            Log.d(TAG, "", (Throwable) obj);
        } else {
            Log.d(TAG, String.valueOf(obj));
        }
    }
}
