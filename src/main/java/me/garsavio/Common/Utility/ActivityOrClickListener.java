package me.garsavio.Common.Utility;

import android.app.Activity;
import android.view.View;

import me.garsavio.G7Annotation.router.Router;

final class ActivityOrClickListener
implements View.OnClickListener
{
	final String methodName;
	final Activity activity;
	final Object[] args;
	final int code;

	ActivityOrClickListener(Activity paramActivity, String paramString, int paramInt, Object[] paramArrayOfObject)
	{
		activity = paramActivity;
		methodName = paramString;
		code = paramInt;
		args = paramArrayOfObject;
	}

	@Override
	public final void onClick(View paramView)
	{
		Router.or(activity, methodName, code, args);
	}
}
