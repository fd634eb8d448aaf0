/*
 * Click listener that stores an activity, a url, an int request code and an argument array, and
 * passes them to Router.or on every click; ViewClickBinder.cr and bindRetryClick create it and
 * pass their code argument as requestCode.
 */
package me.garsavio.Common.Utility;

import android.app.Activity;
import android.view.View;

import me.garsavio.G7Annotation.router.Router;

final class ActivityOrClickListener
implements View.OnClickListener
{
	final String url;
	final Activity activity;
	final Object[] args;
	final int requestCode;

	ActivityOrClickListener(Activity activity, String url, int requestCode, Object[] args)
	{
		this.activity = activity;
		this.url = url;
		this.requestCode = requestCode;
		this.args = args;
	}

	@Override
	public final void onClick(View view)
	{
		Router.or(activity, url, requestCode, args);
	}
}
