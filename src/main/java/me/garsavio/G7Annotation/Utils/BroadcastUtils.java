package me.garsavio.G7Annotation.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Pair;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import me.garsavio.G7Annotation.Binding.Action;

/**
 * Builds a receiver that calls target's {@link Action} methods (Context, Intent) for their
 * actions, with the filter of those actions; null when target has none.
 */
public final class BroadcastUtils {
    public static Pair<BroadcastReceiver, IntentFilter> p(final Object target, Context context) {
        final Map<String, Method> methods = new HashMap<String, Method>();
        IntentFilter filter = new IntentFilter();
        // The search climbs from the runtime class toward Object. For each action name, the first
        // method found keeps it, so a subclass's handler wins over a superclass's. Within one
        // class, the winner follows getDeclaredMethods order, which is unspecified.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Action action = method.getAnnotation(Action.class);
                if (action == null)
                    continue;
                method.setAccessible(true);
                for (String name : action.action()) {
                    // Empty names are skipped and repeats ignored, so each action enters the
                    // filter once and maps to exactly one method.
                    if (!TextUtils.isEmpty(name) && !methods.containsKey(name)) {
                        methods.put(name, method);
                        filter.addAction(name);
                    }
                }
            }
        }
        if (methods.isEmpty())
            return null;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // An intent whose action has no handler, including a null action, is ignored.
                Method method = methods.get(intent.getAction());
                if (method == null)
                    return;
                try {
                    method.invoke(target, ctx, intent);
                } catch (Exception e) {
                    // Any failure of the handler, including its own exception wrapped by invoke,
                    // is rethrown unchecked on the receiving thread.
                    throw new RuntimeException(e);
                }
            }
        };
        return new Pair<BroadcastReceiver, IntentFilter>(receiver, filter);
    }
}
