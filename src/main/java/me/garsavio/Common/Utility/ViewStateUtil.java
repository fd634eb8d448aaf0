package me.garsavio.Common.Utility;

import android.view.View;
import android.view.ViewGroup;

/**
 * Enables or disables a view together with everything inside it.
 */
public final class ViewStateUtil {

    private ViewStateUtil() {
    }

    public static void disableAll(View view) {
        setEnabledAll(view, false);
    }

    public static void enableAll(View view) {
        setEnabledAll(view, true);
    }

    /**
     * This walks every descendant depth first, because disabling a parent alone leaves its
     * children enabled. Earlier per-view states are not kept, so enableAll enables everything.
     */
    private static void setEnabledAll(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledAll(group.getChildAt(i), enabled);
            }
        }
    }
}
