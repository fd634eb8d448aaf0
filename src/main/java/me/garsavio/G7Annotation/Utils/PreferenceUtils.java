package me.garsavio.G7Annotation.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences的简单封装
 * <p/>
 * set/get 使用默认的Preference文件，setTo/getFrom 使用指定名字的文件。
 * 值按其类型保存（Boolean、Integer、Long、Float，其他类型保存为String），读取时按默认值的类型返回。
 */
public class PreferenceUtils {

    /**
     * 从默认Preference中读取
     *
     * @param key          键
     * @param defaultValue 默认值，同时决定返回值的类型
     */
    public static <T> T get(Context context, String key, T defaultValue) {
        return getFrom(PreferenceManager.getDefaultSharedPreferences(context), key, defaultValue);
    }

    /**
     * 从名为name的Preference中读取
     */
    public static <T> T getFrom(Context context, String name, String key, T defaultValue) {
        return getFrom(context.getSharedPreferences(name, Context.MODE_PRIVATE), key, defaultValue);
    }

    @SuppressWarnings("unchecked")
    private static <T> T getFrom(SharedPreferences pref, String key, T defaultValue) {
        // Reading through getAll() returns the value as whatever type it was saved with, where a
        // typed getter would throw ClassCastException on a mismatch.
        Object value = pref.getAll().get(key);
        // With a null default, a stored value is returned unconverted, via an unchecked cast to T.
        if (value == null || defaultValue == null) {
            return value == null ? defaultValue : (T) value;
        }
        // A value stored under another type is converted when it can be; otherwise the default
        // is returned.
        try {
            if (defaultValue instanceof String) {
                return (T) String.valueOf(value);
            }
            String str = String.valueOf(value);
            if (defaultValue instanceof Integer) {
                // Stored numbers are narrowed, e.g. a stored Long 5000000000 read with an Integer
                // default gives 705032704. Stored text is parsed instead.
                return (T) (value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : Integer.valueOf(str));
            }
            if (defaultValue instanceof Long) {
                return (T) (value instanceof Number ? Long.valueOf(((Number) value).longValue()) : Long.valueOf(str));
            }
            if (defaultValue instanceof Float) {
                return (T) (value instanceof Number ? Float.valueOf(((Number) value).floatValue()) : Float.valueOf(str));
            }
            if (defaultValue instanceof Boolean) {
                // A non-Boolean value gives true only when its text is "true", ignoring case.
                return (T) (value instanceof Boolean ? value : Boolean.valueOf(str));
            }
            // For any other default type, the value is returned only if it is already an instance
            // of the default's class.
            if (defaultValue.getClass().isInstance(value)) {
                return (T) value;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 读取默认Preference中的字符串，没有时返回""
     */
    public static String getPreference(Context context, String key) {
        return get(context, key, "");
    }

    /**
     * 从默认Preference中删除
     */
    public static void remove(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).commit();
    }

    /**
     * 写入默认Preference
     *
     * @param keyValues 键值对：key1, value1, key2, value2...
     */
    public static void set(Context context, Object... keyValues) {
        set(PreferenceManager.getDefaultSharedPreferences(context), keyValues);
    }

    private static void set(SharedPreferences pref, Object... keyValues) {
        SharedPreferences.Editor editor = pref.edit();
        // A trailing key with no value is ignored. All pairs go into a single commit.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            String key = String.valueOf(keyValues[i]);
            Object value = keyValues[i + 1];
            // A null value removes the key instead of storing anything.
            if (value == null) {
                editor.remove(key);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else {
                // Double and other types are stored as strings, so a stored Double reads back only
                // through a String or null default.
                editor.putString(key, value.toString());
            }
        }
        // commit() writes synchronously, so the values are persisted by the time this returns.
        editor.commit();
    }

    /**
     * 写入默认Preference的字符串
     */
    public static void setPreference(Context context, String key, String value) {
        set(context, key, value);
    }

    /**
     * 写入名为name的Preference
     *
     * @param keyValues 键值对：key1, value1, key2, value2...
     */
    public static void setTo(Context context, String name, Object... keyValues) {
        set(context.getSharedPreferences(name, Context.MODE_PRIVATE), keyValues);
    }
}
