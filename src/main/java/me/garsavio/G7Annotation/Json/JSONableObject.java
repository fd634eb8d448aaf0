package me.garsavio.G7Annotation.Json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.garsavio.G7Annotation.Binding.PrefField;
import me.garsavio.G7Annotation.Utils.Logger;

/**
 * A model read from and written to JSON by reflection: each field marked with
 * {@link PrefField} takes the value of the first of its keys that the JSON holds, or its default.
 * Nested models, lists of models, primitives and strings follow the declared field types.
 */
public class JSONableObject implements Serializable, JSONable {
    private static final long serialVersionUID = 1L;

    @Override
    public Object fromJSONObject(JSONObject json) {
        if (json == null)
            return this;
        // Walks up to JSONableObject, so inherited annotated fields are read too. Subclass fields
        // are handled before superclass fields.
        for (Class<?> c = getClass(); c != null && c != JSONableObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                PrefField prefField = field.getAnnotation(PrefField.class);
                if (prefField == null || Modifier.isStatic(field.getModifiers()))
                    continue;
                field.setAccessible(true);
                try {
                    String key = firstKey(json, prefField.key());
                    Object value;
                    // Keys present with a non-null value come first. Otherwise defValue is
                    // converted like JSON text, so "3" gives int 3. An empty defValue leaves the
                    // field as it is.
                    if (key != null)
                        value = convert(json.get(key), field.getType(), field.getGenericType());
                    else if (prefField.defValue().length() > 0)
                        value = convert(prefField.defValue(), field.getType(), field.getGenericType());
                    else
                        continue;
                    // null is never put into a primitive field, which would throw; the field keeps
                    // its value.
                    if (value != null || !field.getType().isPrimitive())
                        field.set(this, value);
                } catch (Exception e) {
                    // A failing field is logged and skipped, and the other fields still load.
                    Logger.debug(e);
                }
            }
        }
        return this;
    }

    public Object fromJSONString(String text) {
        try {
            return fromJSONObject(new JSONObject(text));
        } catch (JSONException e) {
            Logger.debug(e);
            // Text that is not a JSON object gives null, not this object.
            return null;
        }
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        for (Class<?> c = getClass(); c != null && c != JSONableObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                PrefField prefField = field.getAnnotation(PrefField.class);
                if (prefField == null || Modifier.isStatic(field.getModifiers()))
                    continue;
                field.setAccessible(true);
                try {
                    // Only the first key is written. When a subclass field and a superclass field
                    // share a key, the subclass field wins.
                    String key = prefField.key()[0];
                    if (!json.has(key))
                        json.put(key, toJSONValue(field.get(this)));
                } catch (Exception e) {
                    Logger.debug(e);
                }
            }
        }
        return json;
    }

    private static String firstKey(JSONObject json, String[] keys) {
        for (String key : keys)
            if (json.has(key) && !json.isNull(key))
                return key;
        return null;
    }

    private static Object toJSONValue(Object value) {
        if (value instanceof JSONable)
            return ((JSONable) value).toJSONObject();
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value)
                array.put(toJSONValue(item));
            return array;
        }
        // null becomes JSONObject.NULL so the key stays in the output.
        return value == null ? JSONObject.NULL : value;
    }

    private static Object convert(Object value, Class<?> type, Type generic) throws Exception {
        if (value == null || value == JSONObject.NULL)
            return null;
        String text = String.valueOf(value);
        if (type == String.class)
            return text;
        if (type == int.class || type == Integer.class)
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text.trim());
        if (type == long.class || type == Long.class)
            return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text.trim());
        if (type == double.class || type == Double.class)
            return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text.trim());
        if (type == float.class || type == Float.class)
            return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(text.trim());
        // Text "true" in any case, or "1", gives true; "yes" gives false.
        if (type == boolean.class || type == Boolean.class)
            return value instanceof Boolean ? value : Boolean.valueOf(text.trim()) || "1".equals(text.trim());
        if (type == JSONObject.class)
            return value instanceof JSONObject ? value : new JSONObject(text);
        if (type == JSONArray.class)
            return value instanceof JSONArray ? value : new JSONArray(text);
        // Nested models need a no-argument constructor, which may be private.
        if (JSONable.class.isAssignableFrom(type)) {
            JSONable model = (JSONable) newInstance(type);
            return model.fromJSONObject(value instanceof JSONObject ? (JSONObject) value : new JSONObject(text));
        }
        if (List.class.isAssignableFrom(type)) {
            JSONArray array = value instanceof JSONArray ? (JSONArray) value : new JSONArray(text);
            // Items default to String when the list type is raw or its argument is not a plain
            // class.
            Class<?> itemType = String.class;
            if (generic instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (arg instanceof Class)
                    itemType = (Class<?>) arg;
            }
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++)
                list.add(itemType == String.class && !(array.get(i) instanceof String)
                        ? array.get(i) : convert(array.get(i), itemType, itemType));
            return list;
        }
        // Other types are taken as they are. A mismatch throws in field.set and is logged.
        return value;
    }

    private static Object newInstance(Class<?> type) throws Exception {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
