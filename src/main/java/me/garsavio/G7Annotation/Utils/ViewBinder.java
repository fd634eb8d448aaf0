package me.garsavio.G7Annotation.Utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import me.garsavio.G7Annotation.Binding.ViewBinding;

/**
 * Sets the fields marked with {@link ViewBinding} to the views found under root (an Activity or a
 * View), and wires their click and long-click handlers by method name.
 */
public final class ViewBinder {
    public static void bindView(Object root, Object target) {
        if (root == null || target == null)
            return;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewBinding binding = field.getAnnotation(ViewBinding.class);
                if (binding == null)
                    continue;
                // A nonzero id takes precedence; idStr is looked up only when id is 0.
                View view = findView(root, binding.id(), binding.idStr());
                if (view == null)
                    continue;
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (Exception e) {
                    Logger.debug(e);
                    continue;
                }
                if (!TextUtils.isEmpty(binding.click()))
                    view.setOnClickListener(v -> invoke(target, binding.click(), v));
                if (!TextUtils.isEmpty(binding.longClick()))
                    view.setOnLongClickListener(v -> {
                        Object ret = invoke(target, binding.longClick(), v);
                        // The long click is consumed unless the method returns Boolean false. A
                        // void method, or a method not found (null), consumes it.
                        return !(ret instanceof Boolean) || (Boolean) ret;
                    });
            }
        }
    }

    static Context contextOf(Object root) {
        // root must be an Activity or a View; anything else throws ClassCastException.
        return root instanceof Activity ? (Activity) root : ((View) root).getContext();
    }

    static View findView(Object root, int id, String idStr) {
        if (id == 0 && !TextUtils.isEmpty(idStr)) {
            Context context = contextOf(root);
            // getIdentifier returns 0 for an unknown name, and that then yields null.
            id = context.getResources().getIdentifier(idStr, "id", context.getPackageName());
        }
        if (id == 0)
            return null;
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    /**
     * Calls target's method of that name with the view, or with no argument.
     */
    static Object invoke(Object target, String name, View view) {
        // The method is looked up on every click, not at bind time. In each class, the View
        // overload is tried before the no-argument one, and the first class that declares either
        // is used.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, View.class);
                m.setAccessible(true);
                // An exception thrown by the called method arrives wrapped and is rethrown
                // unchecked.
                return m.invoke(target, view);
            } catch (NoSuchMethodException e) {
                try {
                    Method m = c.getDeclaredMethod(name);
                    m.setAccessible(true);
                    return m.invoke(target);
                } catch (NoSuchMethodException e2) {
                    // look in the superclass
                } catch (Exception e2) {
                    throw new RuntimeException(e2);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        // This is reached only when no class in the hierarchy declares the name.
        Logger.debug("no method " + name + " in " + target.getClass());
        return null;
    }
}
