package me.garsavio.Common.Utility;

import android.app.Activity;
import android.view.View;

public final class ViewClickBinder
{
    public static void c(Activity paramActivity, int paramInt, Class<?> paramClass, Object... paramArrayOfObject)
    {
        View localView = paramActivity.findViewById(paramInt);
        if (localView != null)
            localView.setOnClickListener(new ActivityClassClickListener(paramActivity, paramClass, paramArrayOfObject));
    }

    public static void c(Activity paramActivity, int paramInt, String paramString, Object... paramArrayOfObject)
    {
        View localView = paramActivity.findViewById(paramInt);
        if (localView != null)
            localView.setOnClickListener(new ActivityNamedClickListener(paramActivity, paramString, paramArrayOfObject));
    }

    public static void c(Activity paramActivity, View paramView, int paramInt, String paramString, Object... paramArrayOfObject)
    {
        View localView = paramView.findViewById(paramInt);
        if (localView != null)
            localView.setOnClickListener(new ChildViewClickListener(paramActivity, paramString, paramArrayOfObject));
    }

    public static void c(Activity paramActivity, View paramView, String paramString, Object... paramArrayOfObject)
    {
        paramView.setOnClickListener(new ViewNamedClickListener(paramActivity, paramString, paramArrayOfObject));
    }

    public static void cf(Activity paramActivity, int viewId, int code, String paramString, Object... paramArrayOfObject)
    {
        View localView = paramActivity.findViewById(viewId);
        if (localView != null)
            localView.setOnClickListener(new ActivityOfClickListener(paramActivity, paramString, code, paramArrayOfObject));
    }

    public static void cr(Activity paramActivity, int viewId, int code, String paramString, Object... paramArrayOfObject)
    {
        View localView = paramActivity.findViewById(viewId);
        if (localView != null)
            localView.setOnClickListener(new ActivityOrClickListener(paramActivity, paramString, code, paramArrayOfObject));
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
