/*
 * Shows the share-failed toast on the activity that WeiboShareListener captured; that listener
 * posts it to the UI thread.
 */
package me.garsavio.Common.Fragment.MediaCenter;

import android.widget.Toast;

import me.garsavio.GarsavioDoctor.R;

final class ShareFailedToast
	implements Runnable
{
	final WeiboShareListener listener;

	ShareFailedToast(WeiboShareListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void run()
	{
		Toast.makeText(this.listener.activity, R.string.share_failed, Toast.LENGTH_SHORT).show();
	}
}
