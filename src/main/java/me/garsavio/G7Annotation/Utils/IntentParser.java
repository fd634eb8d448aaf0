package me.garsavio.G7Annotation.Utils;

import android.os.Bundle;

import java.lang.reflect.Field;

import me.garsavio.G7Annotation.Binding.PrefKey;

/**
 * Fills the fields marked with {@link PrefKey} from the extras that carry their keys.
 */
public final class IntentParser {
    /**
     * Superclass fields are filled too. A field whose key is absent, or whose key maps to null,
     * keeps its current value.
     */
    public static void parseIntent(Object target, Bundle extras) {
        if (extras == null)
            return;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                PrefKey prefKey = field.getAnnotation(PrefKey.class);
                if (prefKey == null || !extras.containsKey(prefKey.key()))
                    continue;
                Object value = extras.get(prefKey.key());
                try {
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    // A String extra is parsed for numeric and boolean fields, e.g. "42" into an
                    // int field becomes 42. Other field types receive the string as is.
                    if (value instanceof String && type != String.class && type != Object.class)
                        value = fromString(type, (String) value);
                    if (value != null)
                        field.set(target, value);
                } catch (Exception e) {
                    // A failed parse or set is logged; this field is left unchanged and the
                    // remaining fields are still filled.
                    Logger.debug(e);
                }
            }
        }
    }

    private static Object fromString(Class<?> type, String s) {
        if (type == int.class || type == Integer.class) return Integer.valueOf(s);
        if (type == long.class || type == Long.class) return Long.valueOf(s);
        // Any text other than "true" (ignoring case) gives false.
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(s);
        if (type == double.class || type == Double.class) return Double.valueOf(s);
        if (type == float.class || type == Float.class) return Float.valueOf(s);
        return s;
    }
}
