/*
 * Click listener that stores an activity, a url, an int flags value and an argument array, and
 * passes them to Router.of on every click; ViewClickBinder.cf creates it and passes its code
 * argument as flags.
 */
package me.garsavio.Common.Utility;

import android.app.Activity;
import android.view.View;

import me.garsavio.G7Annotation.router.Router;

final class ActivityOfClickListener
implements View.OnClickListener
{
	final String url;
	final Activity activity;
	final Object[] args;
	final int flags;

	ActivityOfClickListener(Activity activity, String url, int flags, Object[] args)
	{
		this.activity = activity;
		this.url = url;
		this.flags = flags;
		this.args = args;
	}

	@Override
	public final void onClick(View view)
	{
		Router.of(activity, url, flags, args);
	}
}
