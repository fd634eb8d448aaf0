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

	ActivityOrClickListener(Activity activity, String methodName, int code, Object[] args)
	{
		this.activity = activity;
		this.methodName = methodName;
		this.code = code;
		this.args = args;
	}

	@Override
	public final void onClick(View view)
	{
		Router.or(activity, methodName, code, args);
	}
}
