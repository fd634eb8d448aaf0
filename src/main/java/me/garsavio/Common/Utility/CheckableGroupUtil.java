package me.garsavio.Common.Utility;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

/**
 * Single choice over the Checkable views anywhere inside a group.
 */
public final class CheckableGroupUtil {

    private CheckableGroupUtil() {
    }

    /**
     * 取消group中所有Checkable的选中，再选中checkable（它可以还不在group中）
     */
    public static void check(ViewGroup group, Checkable checkable) {
        // Unchecking first means the checkable ends checked even when it sits inside the group.
        uncheckAll(group);
        checkable.setChecked(true);
    }

    /**
     * @return group中第一个被选中的Checkable，没有时返回null
     */
    public static View getCheckedView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Depth first in child order; a checked Checkable that is itself a group wins over its
            // children.
            if (child instanceof Checkable && ((Checkable) child).isChecked()) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View checked = getCheckedView((ViewGroup) child);
                if (checked != null) {
                    return checked;
                }
            }
        }
        return null;
    }

    private static void uncheckAll(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A Checkable that is also a group is unchecked, and so are its children.
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(false);
            }
            if (child instanceof ViewGroup) {
                uncheckAll((ViewGroup) child);
            }
        }
    }
}
