package me.garsavio.Common.Utility;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of account input before it is sent. The user name is a mainland mobile number.
 */
public final class ValidationUtils {

    /**
     * A 1 followed by exactly 10 digits. For example, 13912345678 passes, while 139123456789 (12
     * digits) or 23912345678 fails.
     */
    private static final Pattern USERNAME_PATTERN = Pattern.compile("^1\\d{10}$");

    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final int PASSWORD_MAX_LENGTH = 16;

    private ValidationUtils() {
    }

    /**
     * 密码为6到16位，不含空白字符
     */
    public static boolean isPasswordValid(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        // Length counts chars, so 6 to 16 inclusive. For example, "abc123" (6) passes and "abc12"
        // (5) fails.
        if (password.length() < PASSWORD_MIN_LENGTH || password.length() > PASSWORD_MAX_LENGTH) {
            return false;
        }
        for (int i = 0; i < password.length(); i++) {
            if (Character.isWhitespace(password.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 用户名为11位手机号
     */
    public static boolean isUsernameValid(String username) {
        // The name is trimmed before matching, so surrounding spaces pass. The string itself still
        // holds them.
        return !TextUtils.isEmpty(username) && USERNAME_PATTERN.matcher(username.trim()).matches();
    }
}
