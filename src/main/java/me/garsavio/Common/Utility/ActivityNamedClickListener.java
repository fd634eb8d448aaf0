package me.garsavio.Common.Utility;

import android.app.Activity;
import android.view.View;

import me.garsavio.G7Annotation.router.Router;

final class ActivityNamedClickListener
    implements View.OnClickListener
{
    final String methodName;
    final Activity activity;
    final Object[] args;
    
    ActivityNamedClickListener(Activity paramActivity, String paramString, Object[] paramArrayOfObject)
    {
        activity = paramActivity;
        methodName = paramString;
        args = paramArrayOfObject;
    }
    
    @Override
    public final void onClick(View paramView)
    {
        Router.o(activity, methodName, args);
    }
}
