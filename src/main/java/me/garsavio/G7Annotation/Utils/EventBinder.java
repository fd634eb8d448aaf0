package me.garsavio.G7Annotation.Utils;

import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Method;

import me.garsavio.G7Annotation.Binding.MethodId;

/**
 * Attaches the methods marked with {@link MethodId} as click handlers of the views with those ids
 * under root (an Activity or a View).
 */
public final class EventBinder {
    /**
     * Both the numeric ids and the idStr names of each marked method are bound. A view that is not
     * found is skipped without error.
     */
    public static void p(Object root, Object target) {
        if (root == null || target == null)
            return;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (final Method method : c.getDeclaredMethods()) {
                MethodId methodId = method.getAnnotation(MethodId.class);
                if (methodId == null)
                    continue;
                // An id of 0 finds no view and is skipped.
                for (int id : methodId.id())
                    bind(root, target, method, ViewBinder.findView(root, id, null));
                for (String idStr : methodId.idStr())
                    if (!TextUtils.isEmpty(idStr))
                        bind(root, target, method, ViewBinder.findView(root, 0, idStr));
            }
        }
    }

    private static void bind(Object root, final Object target, final Method method, View view) {
        if (view == null)
            return;
        method.setAccessible(true);
        // Setting a listener replaces any earlier one, so when two marked methods name the same
        // view, only the last one bound runs.
        view.setOnClickListener(v -> {
            try {
                // A one-parameter method receives the clicked view; any other method is invoked
                // with no arguments.
                if (method.getParameterTypes().length == 1)
                    method.invoke(target, v);
                else
                    method.invoke(target);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * These three names all do exactly what p does.
     */
    public static void bindEvents(Object root, Object target) {
        p(root, target);
    }

    public static void bindClickMethods(Object root, Object target) {
        p(root, target);
    }

    public static void bind(Object root, Object target) {
        p(root, target);
    }
}
