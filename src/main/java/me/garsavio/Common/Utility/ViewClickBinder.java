/*
 * Static helpers that find a view and attach one of the listener classes, which capture the
 * activity, a target and the extra arguments for use when the view is clicked. The overloads
 * differ in where the view comes from: the activity, a given root view, or the view passed in
 * directly. The id-based helpers do nothing when no view has that id. The bind methods only
 * delegate to the short-named ones.
 */
package me.garsavio.Common.Utility;

import android.app.Activity;
import android.view.View;

public final class ViewClickBinder
{
    /**
     * Varargs arrive as one array that the listener keeps; calling with no extra arguments stores
     * an empty array.
     */
    public static void c(Activity activity, int viewId, Class<?> clazz, Object... args)
    {
        View view = activity.findViewById(viewId);
        if (view != null)
            view.setOnClickListener(new ActivityClassClickListener(activity, clazz, args));
    }

    public static void c(Activity activity, int viewId, String url, Object... args)
    {
        View view = activity.findViewById(viewId);
        if (view != null)
            view.setOnClickListener(new ActivityNamedClickListener(activity, url, args));
    }

    /**
     * Searches only under rootView, so it can bind views that are not in the activity's own
     * content.
     */
    public static void c(Activity activity, View rootView, int viewId, String url, Object... args)
    {
        View view = rootView.findViewById(viewId);
        if (view != null)
            view.setOnClickListener(new ChildViewClickListener(activity, url, args));
    }

    /**
     * Does no lookup and no null check, so a null view throws NullPointerException.
     */
    public static void c(Activity activity, View view, String url, Object... args)
    {
        view.setOnClickListener(new ViewNamedClickListener(activity, url, args));
    }

    /**
     * code is passed on as the flags argument of Router.of.
     */
    public static void cf(Activity activity, int viewId, int code, String url, Object... args)
    {
        View view = activity.findViewById(viewId);
        if (view != null)
            view.setOnClickListener(new ActivityOfClickListener(activity, url, code, args));
    }

    /**
     * code is passed on as the requestCode argument of Router.or.
     */
    public static void cr(Activity activity, int viewId, int code, String url, Object... args)
    {
        View view = activity.findViewById(viewId);
        if (view != null)
            view.setOnClickListener(new ActivityOrClickListener(activity, url, code, args));
    }

    /** Same as {@link #c(Activity, int, String, Object...)}. */
    public static void bindNamedClick(Activity activity, int viewId, String url, Object... args)
    {
        c(activity, viewId, url, args);
    }

    /** Same as {@link #c(Activity, int, Class, Object...)}. */
    public static void bindClassClick(Activity activity, int viewId, Class<?> clazz, Object... args)
    {
        c(activity, viewId, clazz, args);
    }

    /** Same as {@link #cr(Activity, int, int, String, Object...)}. */
    public static void bindRetryClick(Activity activity, int viewId, int code, String url, Object... args)
    {
        cr(activity, viewId, code, url, args);
    }
}
