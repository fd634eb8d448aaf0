/*
 * Runtime assertion helpers: a false condition throws AndroidRuntimeException carrying the given
 * message, or a default text when the message is null or empty, and the assertError variants
 * always throw.
 */
package me.garsavio.Common.Modules.HealthTools.StepCounter.Algorithm.Utils;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;

public class DebugUtils {
    public static void assertTrue(boolean condition) {
        assertTrue(condition, null);
    }

    public static void assertError(String message) {
        assertTrue(false, message);
    }

    public static void assertError() {
        assertError(null);
    }

    public static void assertTrue(boolean condition, String message) {
        String errorMessage = "Assert Exception";
        if (!condition) {
            if (!TextUtils.isEmpty(message)) {
                errorMessage = message;
            }
            throw new AndroidRuntimeException(errorMessage);
        }
    }
}
