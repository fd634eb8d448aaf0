package me.garsavio.G7Annotation.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Builds an explicit intent whose extras come in key/value pairs: "key1", value1, "key2", value2...
 */
public final class IntentBuilder {
    public static Intent buildIntent(Context context, Class<?> clazz, Object... args) {
        Intent intent = new Intent(context, clazz);
        if (args == null)
            return intent;
        // The condition i + 1 < length drops an unpaired last key. Keys go through String.valueOf,
        // so a null key becomes "null".
        for (int i = 0; i + 1 < args.length; i += 2) {
            String key = String.valueOf(args[i]);
            Object value = args[i + 1];
            // A null value adds no extra at all, rather than a null one.
            if (value == null)
                continue;
            // Order matters here. Bundle is Parcelable, and String, boxed numbers and arrays are
            // Serializable, so the specific checks must come first. Anything else is stored as its
            // toString().
            if (value instanceof Integer) intent.putExtra(key, (Integer) value);
            else if (value instanceof Long) intent.putExtra(key, (Long) value);
            else if (value instanceof Boolean) intent.putExtra(key, (Boolean) value);
            else if (value instanceof Double) intent.putExtra(key, (Double) value);
            else if (value instanceof Float) intent.putExtra(key, (Float) value);
            else if (value instanceof String) intent.putExtra(key, (String) value);
            else if (value instanceof String[]) intent.putExtra(key, (String[]) value);
            else if (value instanceof int[]) intent.putExtra(key, (int[]) value);
            else if (value instanceof Bundle) intent.putExtra(key, (Bundle) value);
            else if (value instanceof Parcelable) intent.putExtra(key, (Parcelable) value);
            else if (value instanceof Serializable) intent.putExtra(key, (Serializable) value);
            else intent.putExtra(key, value.toString());
        }
        return intent;
    }
}
