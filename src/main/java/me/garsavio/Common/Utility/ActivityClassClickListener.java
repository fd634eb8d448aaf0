package me.garsavio.Common.Utility;

import android.app.Activity;
import android.view.View;

import me.garsavio.G7Annotation.router.ActivityNavigator;

final class ActivityClassClickListener
implements View.OnClickListener
{
	final Activity activity;
	final Class targetClass;
	final Object[] args;

	ActivityClassClickListener(Activity paramActivity, Class paramClass, Object[] paramArrayOfObject)
	{
		activity = paramActivity;
		targetClass = paramClass;
		args = paramArrayOfObject;
	}

	@Override
	public final void onClick(View paramView)
	{
		ActivityNavigator.o(activity, targetClass, args);
	}
}
