/*
 * Click listener that stores an activity, a target class and an argument array when it is bound,
 * and passes all three unchanged to ActivityNavigator.o on every click; ViewClickBinder.c creates
 * it when the target is a Class.
 */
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

	ActivityClassClickListener(Activity activity, Class targetClass, Object[] args)
	{
		this.activity = activity;
		this.targetClass = targetClass;
		this.args = args;
	}

	@Override
	public final void onClick(View view)
	{
		// The args array is the one captured at bind time, so each click forwards the same
		// elements.
		ActivityNavigator.o(activity, targetClass, args);
	}
}
